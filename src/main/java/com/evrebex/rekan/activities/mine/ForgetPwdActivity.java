/*
 * Resets a password by phone number: request an SMS code, then submit the code together with a new
 * password. Sending first runs GYManager's nonSenseVerify keyed on the MD5 of the phone number.
 * Only its onSuccess calls callToSend, which stores the phone locally and asks the server for the
 * code, starting a 60-second countdown when that succeeds. The countdown relabels tvSend, and the
 * click handler sends only while the label is one of the two idle texts, so taps during the
 * countdown are ignored. Confirming validates the fields and posts the phone, the code and a
 * double MD5 of the new password.
 */
package com.evrebex.rekan.activities.mine;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.PicCallBack;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.UserEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.LogUtil;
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

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Whether the new password is shown as plain text. Each tap on iv_pwd_visible flips it
     * together with the icon and the transformation method.
     */
    private boolean visible = false;
    /**
     * Created in initData, started after a successful code request, and cancelled and nulled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.iv_pwd_visible)
    ImageView ivPwdVisible;

    @Override
    public int setLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        tvTitle.setText("忘记密码");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        Utils.setEditTextHintSize(etPhone, "请输入手机号码", 14);
        Utils.setEditTextHintSize(etSmsCode, "短信验证码", 14);
        Utils.setEditTextHintSize(etNewPwd, "请设置6-20位新密码", 14);
    }

    @Override
    public void initData() {
        // Runs 60 s with a 1 s tick. onTick shows the whole seconds left; e.g. 42,500 ms remaining
        // shows 42S, because the division truncates. onFinish restores the idle label, which makes
        // sending possible again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSend.setTextColor(ContextCompat.getColor(ForgetPwdActivity.this, R.color.color_80242F44));
                tvSend.setText("重新发送(" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                tvSend.setTextColor(ContextCompat.getColor(ForgetPwdActivity.this, R.color.text_primary));
                tvSend.setText("重新发送");
            }
        };

        // The clear button is visible only while the phone field has focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.iv_clear, R.id.tv_confirm, R.id.tv_send, R.id.iv_pwd_visible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd_visible:
                if (visible) {
                    visible = false;
                    ivPwdVisible.setImageResource(R.drawable.ic_login_pwd_invisible);
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    visible = true;
                    ivPwdVisible.setImageResource(R.drawable.ic_login_pwd_visible);
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_send:
                String content = tvSend.getText().toString();
                // During the countdown the label carries the remaining seconds and matches neither
                // text, so repeat taps do nothing.
                if (TextUtils.equals(content, "点击发送") || TextUtils.equals(content, "重新发送")) {
                    sendSms();
                }
                break;
            case R.id.tv_confirm:
                modifyPwd();
                break;
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the phone, code and password are non-empty, and that the password has at least
     * six characters after trimming, before calling the server.
     */
    private void modifyPwd() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etSmsCode.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed length, so leading and trailing spaces do not count: " abc12 " counts as 5 and
        // is rejected. The untrimmed text is what gets hashed and sent.
        if (TextUtils.getTrimmedLength(etNewPwd.getText().toString()) < 6) {
            Toast.makeText(ForgetPwdActivity.this, "请设置6-20位新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is MD5-hashed twice before sending, so only the hash goes into the request.
        RetrofitManager.create(UserApi.class)
                .modifyPwd(
                        "RetrievePwdVerify",
                        etPhone.getText().toString(),
                        etSmsCode.getText().toString(),
                        CryptUtil.md5(CryptUtil.md5(etNewPwd.getText().toString())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        // The observer's error message is shown as is.
                        Toast.makeText(ForgetPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> info) {
                        try {
                            JSONObject object = new JSONObject(info);
                            boolean success = object.getBoolean("result");
                            String message = object.getString("message");
                            // The server message is shown for both outcomes; only a true result
                            // closes the screen.
                            Toast.makeText(ForgetPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (success) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requires a non-empty phone, then starts the verification with the phone's MD5 passed twice
     * and a fixed string that callToSend sends again. Only onSuccess continues; onPicReady and
     * onFailed only log.
     */
    private void sendSms() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(ForgetPwdActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        GYManager.getInstance().nonSenseVerify(
                CryptUtil.md5(etPhone.getText().toString()),
                CryptUtil.md5(etPhone.getText().toString()),
                "20190604b",
                ForgetPwdActivity.this,
                true,
                new PicCallBack() {
                    @Override
                    public void onPicReady(GYResponse response) {
                        LogUtil.i("onPicReady: " + response);
                    }

                    @Override
                    public void onSuccess(GYResponse response) {
                        LogUtil.i("onSuccess: " + response);
                        callToSend(response);
                    }

                    @Override
                    public void onFailed(GYResponse response) {
                        LogUtil.i("onFailed: " + response);
                    }
                });
    }

    /**
     * Stores a UserEntity holding only the phone under SpKeys.USER_INFO, then requests the code
     * with the verification's gyuid and validate values. The countdown starts only when the server
     * reports success, and the message is shown either way.
     */
    private void callToSend(GYResponse response) {
        //save user info
        UserEntity userEntity = new UserEntity();
        userEntity.setUserPhone(etPhone.getText().toString());
        SpUtils.putString(this, SpKeys.USER_INFO, JSON.toJSONString(userEntity));

        RetrofitManager.create(UserApi.class)
                .retrievePwdCode(
                        "RetrievePwdCode",
                        etPhone.getText().toString(),
                        "20190604b",
                        response.getGyuid(),
                        response.getValidate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(ForgetPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> info) {
                        try {
                            JSONObject object = new JSONObject(info);
                            boolean success = object.getBoolean("result");
                            String message = object.getString("message");
                            if (success) {
                                countDownTimer.start();
                            }
                            Toast.makeText(ForgetPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating tvSend once the screen is being destroyed.
        countDownTimer.cancel();
        countDownTimer = null;
        super.onDestroy();
    }
}
