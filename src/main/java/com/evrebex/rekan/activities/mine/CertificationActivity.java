/*
 * Lets the user submit a real name and an ID number for verification, or shows the stored values
 * when verification is already done. A non-empty Constants.realname marks a verified user. In that
 * case initData disables both fields and shows the name and the stored ID as hints, and button
 * clicks do nothing. Otherwise certify checks the input and sends it to the user API. When the
 * reply's result is true, it updates Constants.realname and the stored user info, returns
 * RESULT_OK and closes.
 */
package com.evrebex.rekan.activities.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.utils.SpKeys;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivity extends BaseActivity {

    @BindView(R.id.et_id_num)
    EditText etIdNum;

    @BindView(R.id.et_realname)
    EditText etRealname;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_certify)
    TextView tvCertify;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int setLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initView() {
        this.tvTitle.setText("实名认证");
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificationActivity.this.finish();
            }
        });
        Utils.setEditTextHintSize(this.etRealname, "请输入真实姓名", 14);
        Utils.setEditTextHintSize(this.etIdNum, "请输入身份证号", 14);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(Constants.realname)) {
            this.tvCertify.setText("已认证");
            this.etIdNum.setEnabled(false);
            this.etRealname.setEnabled(false);
            this.etRealname.setHint(Constants.realname);
            // When written by this activity, id_number holds the masked form, so the hint shows
            // asterisks in the middle.
            String userInfo = SpUtils.getString(this, SpKeys.USER_INFO, "");
            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(userInfo);
                    // getString throws when id_number is absent; the exception is caught and the
                    // hint stays unset.
                    String idNum = jsonObject.getString("id_number");
                    this.etIdNum.setHint(idNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.tv_certify})
    public void onViewClicked() {
        if (!TextUtils.isEmpty(Constants.realname)) {
            return;
        }
        certify();
    }

    private void certify() {
        final String realname = this.etRealname.getText().toString();
        if (TextUtils.isEmpty(realname)) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        final String idNum = this.etIdNum.getText().toString();
        if (TextUtils.isEmpty(idNum)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Leading and trailing whitespace is not counted, but the untrimmed text is what gets sent
        // and masked.
        int length = TextUtils.getTrimmedLength(idNum);
        if (length != 18) {
            Toast.makeText(this, "身份证号不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitManager.create(UserApi.class).certify("Authentication", realname, idNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new CommonObserver<Map<String, Object>>() {
            @Override
            public void onError(String code, String msg) {
                Toast.makeText(CertificationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Map<String, Object> entity) {
                try {
                    // The reply map is read through JSONObject, and a missing result or message
                    // key throws, is caught and leaves the screen open.
                    JSONObject object = new JSONObject(entity);
                    boolean result = object.getBoolean("result");
                    String message = object.getString("message");
                    // The server message is shown for both outcomes, but only a true result goes
                    // on to save and close.
                    Toast.makeText(CertificationActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (!result) {
                        return;
                    }
                    Constants.realname = realname;
                    // If the stored user info is empty or not JSON, the exception is caught after
                    // Constants.realname is already set, and neither the preference nor the result
                    // is written.
                    String userInfo = SpUtils.getString(CertificationActivity.this, SpKeys.USER_INFO, "");
                    JSONObject jsonObject = new JSONObject(userInfo);
                    jsonObject.put("realname", realname);
                    jsonObject.put("id_number", CertificationActivity.this.obscureIdNum(idNum));
                    SpUtils.putString(CertificationActivity.this, SpKeys.USER_INFO, jsonObject.toString());
                    CertificationActivity.this.setResult(RESULT_OK);
                    CertificationActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Masks characters 10 to 13 of the ID number
    private String obscureIdNum(String idNum) {
        if (TextUtils.isEmpty(idNum)) {
            return "";
        }
        // Example: an 18-character number keeps characters 0 to 9 and 14 to 17 around four
        // asterisks, so the result is again 18 characters long; an input shorter than 14
        // characters makes substring throw.
        String prefix = idNum.substring(0, 10);
        String suffix = idNum.substring(14);
        return prefix + "****" + suffix;
    }
}
