/*
 * Runs sign-in and sign-up on one screen with a phone number and password. Tapping the login
 * button first asks the server whether the number is registered. Registered numbers go to login().
 * New numbers pass a GYManager silent check, a server confirmation and a cloud SMS step, and the
 * account is then created through gyRegister or verifyRegister. The fields login, gyRegister,
 * gyuidTemp and validate carry that progress between taps and callbacks, and countDownTimer both
 * paces SMS resends and, once set to null in onDestroy, shows that the screen is gone. Every
 * successful path ends in parseUserInfo, which stores the session and closes the screen.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.g.gysdk.CloudVerifyCallBack;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.PicCallBack;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.UserEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.utils.SpKeys;
import com.igexin.sdk.PushManager;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_visible)
    ImageView ivVisible;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_privacy_agreement)
    TextView tvPrivacyAgreement;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    /**
     * Built in initData and started whenever an SMS code has gone out, then cancelled and set to
     * null in onDestroy. The asynchronous callbacks test it for null to tell whether the screen
     * still exists.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        Utils.setEditTextHintSize(etPhone, "请输入手机号码", 16);
        Utils.setEditTextHintSize(etPwd, "请输入密码", 16);
        Utils.setEditTextHintSize(etVerify, "短信验证码", 16);
    }

    @Override
    public void initData() {
        // Restores the number that verifyInput saved on the last submission that passed its
        // checks, so a returning user does not retype it.
        String inputPhone = SpUtils.getString(this, SpKeys.INPUT_PHONE, "");
        etPhone.setText(inputPhone);

        // The clear icon is shown only while the phone field has focus, so it cannot be tapped on
        // a field the user is not editing.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.INVISIBLE);
            }
        });

        // A 60-second resend window that ticks once a second. With 45300 ms left, the label reads
        // 45300 / 1000 = 45 seconds, because integer division drops the fraction.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvResend.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_80242F44));
                tvResend.setText("重新发送(" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                // Restores the bare label text. onViewClicked compares against exactly this string
                // to decide whether a resend tap is allowed.
                tvResend.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.text_primary));
                tvResend.setText("重新发送");
            }
        };
    }

    /**
     * Tracks whether the password is shown as plain text. It is flipped by the eye icon in
     * onViewClicked.
     */
    private boolean visible = false;
    /**
     * Stays true until an SMS step has started. It decides whether the login button checks the
     * number or submits a verification code.
     */
    private boolean login = true;
    /**
     * True means the SMS code is checked by the GYManager SDK. resendSms sets it to false, so
     * after a server-sent code the next submission goes to the server Register call with the typed
     * code.
     */
    private boolean gyRegister = true;
    /**
     * Set by confirmWithServer after the server accepts the silent check. resendSms refuses to run
     * until both this and validate are non-empty.
     */
    private String gyuidTemp = "";
    private String validate = "";

    @OnClick({R.id.iv_close, R.id.iv_clear, R.id.iv_visible, R.id.tv_resend, R.id.tv_user_agreement,
            R.id.tv_privacy_agreement, R.id.tv_login, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            case R.id.iv_visible:
                // Switches between the two transformation methods and swaps the eye icon to match
                // the state it switches to.
                if (visible == true) {
                    visible = false;
                    ivVisible.setImageResource(R.drawable.ic_login_pwd_invisible);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    visible = true;
                    ivVisible.setImageResource(R.drawable.ic_login_pwd_visible);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_resend:
                // While the timer ticks, the label carries a countdown suffix and does not match,
                // so taps during the 60-second window are ignored.
                if (!TextUtils.equals(tvResend.getText().toString(), "重新发送")) return;
                resendSms();
                break;
            case R.id.tv_user_agreement:
                Intent intentU = new Intent(this, AgreementActivity.class);
                intentU.putExtra("url", "https://api.appsite.example/agreement/user.html");
                startActivity(intentU);
                break;
            case R.id.tv_privacy_agreement:
                Intent intentP = new Intent(this, AgreementActivity.class);
                intentP.putExtra("url", "https://api.appsite.example/agreement/privacy.html");
                startActivity(intentP);
                break;
            case R.id.tv_login:
                // Hides the keyboard first so that toasts and the verification row are not
                // covered.
                Utils.hideKeyboard(tvLogin);
                // First tap: check whether the number is registered. After an SMS has been sent
                // (login is false), the tap submits the code instead, to the SDK or the server
                // depending on gyRegister.
                if (login) {
                    checkPhone();
                } else {
                    if (gyRegister) {
                        smsCodeVerify();
                    } else {
                        verifyRegister();
                    }
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    private void resendSms() {
        // Both values come from a successful confirmWithServer. Before that, a resend tap does
        // nothing and shows no message.
        if (TextUtils.isEmpty(gyuidTemp)) return;
        if (TextUtils.isEmpty(validate)) return;
        // From here on, the next submission uses the server-side code check in verifyRegister
        // rather than the SDK.
        gyRegister = false;
        RetrofitManager.create(UserApi.class).sendSmsCode("SendSmsCode", etPhone.getText().toString(), "YOUR_GY_ACTIVITY_ID",
                gyuidTemp, validate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> responseMap) {
                        try {
                            // If result or message is missing from the response, getBoolean or
                            // getString throws a JSONException. That exception is only printed, so
                            // the user sees no toast.
                            JSONObject jsonObject = new JSONObject(responseMap);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            // The countdown restarts only when the server reports success, but the
                            // server's message is shown either way.
                            if (result) {
                                countDownTimer.start();
                            }
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void checkPhone() {
        // Validates the number and password only, because the SMS code is not required yet.
        if (!verifyInput(true)) return;
        RetrofitManager.create(UserApi.class).checkPhone("CheckPhone", etPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> responseMap) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseMap);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            if (result) {
                                String isRegister = jsonObject.getString("isRegister");
                                // The string "0" means the number is unknown and starts sign-up.
                                // Any other value goes to password login. A missing key throws and
                                // ends in the catch.
                                if (TextUtils.equals(isRegister, "0")) {
                                    register();
                                } else {
                                    login();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void register() {
        // The MD5 of the phone number is passed in both identifier positions, so this call hands
        // the SDK the hash rather than the raw number.
        GYManager.getInstance().nonSenseVerify(CryptUtil.md5(etPhone.getText().toString()), CryptUtil.md5(etPhone.getText().toString()),
                "YOUR_GY_ACTIVITY_ID", LoginActivity.this, true, new PicCallBack() {
                    @Override
                    public void onPicReady(GYResponse gyResponse) {
                        LogUtil.i("onPicReady: " + gyResponse);
                    }

                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        LogUtil.i("onSuccess: " + gyResponse);
                        // Only success continues the flow. onPicReady and onFailed just log, so a
                        // failed check leaves the user on the screen with no message.
                        confirmWithServer(gyResponse);
                    }

                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        LogUtil.i("onFailed: " + gyResponse.getMsg());
                    }
                });
    }

    private void confirmWithServer(GYResponse response) {
        // Sends the gyuid and validate values from the SDK response to the server, which must
        // accept them before any SMS is requested.
        RetrofitManager.create(UserApi.class).dhyzmVerify("DhyzmVerify", "YOUR_GY_ACTIVITY_ID", response.getGyuid(), response.getValidate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> responseMap) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseMap);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            if (result) {
                                // Kept for resendSms, which sends the same pair to the server when
                                // the cloud SMS route fails.
                                gyuidTemp = response.getGyuid();
                                validate = response.getValidate();
                                cloudVerify();
                            } else {
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void cloudVerify() {
        // A null view field means the view bindings have already been cleared, so the verification
        // request is skipped.
        if (etPhone == null) return;
        GYManager.getInstance().verify(CryptUtil.md5(etPhone.getText().toString()), GYManager.VerifyType.CLOUDSMS,
                "YOUR_GY_CLOUD_SMS_ID", new CloudVerifyCallBack() {
                    @Override
                    public void onSendVerifyCode(GYResponse gyResponse) {
                        LogUtil.i("onSendVerifyCode: 发送验证码 " + gyResponse);
                        // The SDK callback touches views and the timer, so the work is posted to
                        // the UI thread.
                        runOnUiThread(() -> {
                            if (countDownTimer == null) return; // the screen was closed meanwhile
                            llVerify.clearAnimation();
                            llVerify.setVisibility(View.VISIBLE);
                            // Makes the next tap on the login button submit the code instead of
                            // checking the number again.
                            login = false;
                            countDownTimer.start();
                        });
                    }

                    @Override
                    public void onFetchVerifyCodeSuccess(GYResponse gyResponse) {
                        LogUtil.i("onFetchVerifyCodeSuccess: 获取验证码 " + gyResponse);
                    }

                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        LogUtil.i("onSuccess: 验证成功 " + gyResponse);
                        // When the SDK completes verification itself, the account is registered at
                        // once, without another tap.
                        gyRegister(gyResponse);
                    }

                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        LogUtil.i("onFailed: 验证失败 " + gyResponse);
                        runOnUiThread(() -> {
                            if (countDownTimer == null) return; // the screen was closed meanwhile
                            llVerify.clearAnimation();
                            llVerify.setVisibility(View.VISIBLE);
                            login = false;
                            countDownTimer.start();
                            // On failure, the code falls back to a server-sent SMS. resendSms also
                            // switches gyRegister to false, so the typed code goes to
                            // verifyRegister.
                            resendSms();
                        });
                    }
                });
    }

    private void smsCodeVerify() {
        // Passing false requires the SMS code field to be filled.
        if (!verifyInput(false)) return;
        GYManager.getInstance().smsCodeVerify(CryptUtil.md5(etPhone.getText().toString()), etVerify.getText().toString(),
                new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse gyResponse) {
                        gyRegister(gyResponse);
                    }

                    @Override
                    public void onFailed(GYResponse gyResponse) {
                        Toast.makeText(LoginActivity.this, gyResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void verifyRegister() {
        if (!verifyInput(false)) return;
        // The password is hashed with MD5 and the hex result is hashed again. login and gyRegister
        // use the same form, so all three calls send the server matching values.
        RetrofitManager.create(UserApi.class).register("Register", etPhone.getText().toString(),
                CryptUtil.md5(CryptUtil.md5(etPwd.getText().toString())), etVerify.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<UserEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(UserEntity entity) {
                        parseUserInfo(entity);
                    }
                });
    }

    private void gyRegister(GYResponse gyResponse) {
        // Returns early if the bindings have been cleared, because this can run from an SDK
        // callback after the screen is gone.
        if (etPwd == null) return;
        // Registers with the gyuid and reqId from the SDK response instead of a typed code.
        RetrofitManager.create(UserApi.class).gtRegister("GtRegister", gyResponse.getGyuid(),
                CryptUtil.md5(CryptUtil.md5(etPwd.getText().toString())), gyResponse.getReqId(), etPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<UserEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(UserEntity entity) {
                        parseUserInfo(entity);
                    }
                });
    }

    private void login() {
        // Saves an entity holding only the phone number under USER_INFO before the request is
        // sent. parseUserInfo overwrites it when the login succeeds.
        UserEntity userEntity = new UserEntity();
        if (etPhone == null) return;
        userEntity.setUserPhone(etPhone.getText().toString());
        SpUtils.putString(this, SpKeys.USER_INFO, JSON.toJSONString(userEntity));

        RetrofitManager.create(UserApi.class).login("Login", etPhone.getText().toString(),
                CryptUtil.md5(CryptUtil.md5(etPwd.getText().toString())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<UserEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(UserEntity entity) {
                        parseUserInfo(entity);
                    }
                });
    }

    private void parseUserInfo(UserEntity entity) {
        // The server's result flag decides the outcome. On failure, only its message is shown and
        // the screen stays open.
        if (entity.isResult()) {
            SpUtils.putString(this, SpKeys.USER_INFO, JSON.toJSONString(entity));
            // Each field falls back to an empty string, so the shared Constants fields hold ""
            // rather than null when the server omits a value.
            Constants.phone = TextUtils.isEmpty(entity.getUserPhone()) ? "" : entity.getUserPhone();
            Constants.userId = TextUtils.isEmpty(entity.getAccount()) ? "" : entity.getAccount();
            Constants.token = TextUtils.isEmpty(entity.getToken()) ? "" : entity.getToken();
            Constants.headImg = TextUtils.isEmpty(entity.getHeadImg()) ? "" : entity.getHeadImg();
            Constants.realname = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname();
            Constants.nickName = TextUtils.isEmpty(entity.getNickName()) ? "" : entity.getNickName();

            // Tells other screens, through EventBus, that a login has happened.
            EventBus.getDefault().post(new MessageEvent(Message.LOGIN, "notifyLogin"));
            MobclickAgent.onProfileSignIn("examplecorp@exampletec", Constants.userId);
            if (PushManager.getInstance().unBindAlias(this, Constants.userId, false)) {
                // bind the alias again after a delay once it has been unbound
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Logs the boolean returned by bindAlias together with the user ID used as
                        // the alias.
                        LogUtil.i("绑定别名: " + PushManager.getInstance().bindAlias(MyApplication.getContext(), Constants.userId)
                                + "  tag=" + Constants.userId);
                    }
                }, 5500);
            }
            Toast.makeText(LoginActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
            // The screen closes only on success. Every failure path leaves the user here to retry.
            finish();
        } else {
            Toast.makeText(LoginActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter, not the field of the same name, decides whether the SMS code is required. The
     * checks stop at the first failure and show one toast.
     */
    private boolean verifyInput(boolean login) {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is checked, not the characters. For example, a 10-character number is
        // rejected, while any 11 characters pass.
        if (etPhone.getText().toString().length() != 11) {
            Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!login && TextUtils.isEmpty(etVerify.getText().toString())) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The number is saved only after every check passes. initData reads it back on the next
        // visit.
        SpUtils.putString(LoginActivity.this, SpKeys.INPUT_PHONE, etPhone.getText().toString());
        return true;
    }

    @Override
    protected void onDestroy() {
        //释放资源
        if (countDownTimer != null) {
            // The timer is cancelled before being set to null, so no pending tick writes to
            // tvResend. The null value is what the SDK callbacks test for.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
