/*
 * Changes the password on the server. It checks the two inputs locally, sends both passwords
 * hashed twice through the user API, and toasts the server's message. It closes the screen only
 * when the reply's "result" is true.
 */
package com.evrebex.rekan.activities.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password. Both passwords are sent as md5(md5(text)), like the login form.
 */
public class ModifyPwdActivity extends BaseActivity {

    private EditText etOldPwd;
    private EditText etNewPwd;

    @Override
    public int setLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwd();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Validation returns early with a toast, so the request is sent only when both checks pass.
     */
    private void changePwd() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        // The old password is checked only for being non-empty. Its correctness is left to the
        // server.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the minimum is enforced, and it counts the trimmed text. "12345 " (length 5
        // trimmed) is rejected. " 123456" passes and is hashed with its leading space, since the
        // untrimmed text is what gets sent.
        if (TextUtils.getTrimmedLength(newPwd) < 6) {
            Toast.makeText(this, "请设置6-20位新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each password is hashed twice with md5 before sending, so the plain text never goes in
        // the request.
        RetrofitManager.create(UserApi.class)
                .changePwd("ChangePwd", CryptUtil.md5(CryptUtil.md5(oldPwd)), CryptUtil.md5(CryptUtil.md5(newPwd)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(ModifyPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> info) {
                        try {
                            JSONObject object = new JSONObject(info);
                            // Read before the toast, so a reply missing "result" throws into the
                            // catch and shows nothing.
                            boolean success = object.getBoolean("result");
                            Toast.makeText(ModifyPwdActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            // On failure the screen stays open with the inputs kept, so the user
                            // can correct them and retry.
                            if (success) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
