/*
 * Shows the signed-in user's profile from the JSON cached in shared preferences and lets the user
 * change the head image, nickname, age and sex, or bind a WeChat account. Each edit writes its new
 * value into userEntity and then calls updateUserInfo, which reads that value back out, so
 * initData must have loaded userEntity first. The head image takes the longest path: the
 * permission dispatcher, then choosePic, onActivityResult, Luban compression and uploadImage, and
 * only then updateUserInfo with the image URL returned by the server. A successful update rewrites
 * the cached JSON, refreshes Constants and posts a LOGIN MessageEvent on the EventBus.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.HideTestActivity;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.apis.MineApi;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.UserEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.Glide4Engine;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.PathUtils;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.ShareUtil;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.CircleImageView;
import com.evrebex.rekan.utils.SpKeys;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView civ_headImg;
    private TextView tv_nickName;
    private TextView tv_age;
    private TextView tv_sex;
    private TextView tv_phone;
    private TextView tv_wechat;
    private ImageView iv_wechat_more;
    /**
     * Working copy of the cached profile; edit handlers set one field on it before calling
     * updateUserInfo, which reads the field from here.
     */
    private UserEntity userEntity;
    /**
     * Set from the WeChat authorization result, together with unionId, and read only by
     * updateUserInfo when type is UPDATE_WECHAT.
     */
    private String openid;
    private String unionId;
    /**
     * Update kinds passed to updateUserInfo; each one selects the single field that carries a
     * value in the request and the view refreshed on success.
     */
    private static final int UPDATE_HEADIMG = 1;
    private static final int UPDATE_NICKNAME = 2;
    private static final int UPDATE_AGE = 3;
    private static final int UPDATE_SEX = 4;
    private static final int UPDATE_WECHAT = 5;
    /**
     * Request code that ties the Matisse picker result to onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 12;

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        civ_headImg = findViewById(R.id.civ_headImg);
        tv_nickName = findViewById(R.id.tv_nickName);
        tv_age = findViewById(R.id.tv_age);
        tv_sex = findViewById(R.id.tv_sex);
        tv_phone = findViewById(R.id.tv_phone);
        tv_wechat = findViewById(R.id.tv_wechat);
        iv_wechat_more = findViewById(R.id.iv_wechat_more);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("个人资料");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_headImg).setOnClickListener(this);
        findViewById(R.id.ll_nickName).setOnClickListener(this);
        findViewById(R.id.ll_age).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_change_pwd).setOnClickListener(this);
        // five taps on the title within three seconds open the hidden test page
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            // Timestamps of the last five taps, oldest first; all start at zero.
            long[] mHits = new long[5];

            @Override
            public void onClick(View v) {
                // Shifts the window left, dropping the oldest tap, and stores the newest at the
                // end. Taps at 0, 500, 1000, 1500 and 2000 ms leave mHits[0] at 0, which is within
                // 3000 ms of 2000, so the page opens; if the fifth tap comes 3500 ms after the
                // first, nothing happens.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= SystemClock.uptimeMillis() - 3000) {
                    if (mHits.length > 4) {
                        startActivity(new Intent(UserInfoActivity.this, HideTestActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The profile is read from the cache rather than fetched; if nothing is cached, no view is
        // filled and userEntity stays null.
        String userInfo = SpUtils.getString(MyApplication.getContext(), SpKeys.USER_INFO);
        if (!TextUtils.isEmpty(userInfo)) {
            userEntity = JSON.parseObject(userInfo, UserEntity.class);
            // Copies the phone number into the global Constants.
            Constants.phone = userEntity.getUserPhone();
            Glide.with(this).load(userEntity.getHeadImg()).into(civ_headImg);
            tv_nickName.setText(userEntity.getNickName());
            tv_age.setText(userEntity.getAge());
            tv_sex.setText(userEntity.getSex());
            tv_phone.setText(userEntity.getUserPhone());
            // An empty WeChat nickname means no account is bound: the row shows the unbound label,
            // the arrow stays visible, and only then does the row get a click handler, so a bound
            // account cannot start binding again from here.
            tv_wechat.setText(TextUtils.isEmpty(userEntity.getWechat_nickname()) ? "未绑定" : userEntity.getWechat_nickname());
            iv_wechat_more.setVisibility(TextUtils.isEmpty(userEntity.getWechat_nickname()) ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(userEntity.getWechat_nickname()))
                findViewById(R.id.ll_wechat).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the rows registered in initView; ll_wechat reaches this switch only when
        // initData or nothing else gave it this listener because no WeChat account is bound.
        switch (v.getId()) {
            case R.id.ll_headImg:
                editHeadImg();
                break;
            case R.id.ll_nickName:
                editNickName();
                break;
            case R.id.ll_age:
                editAge();
                break;
            case R.id.ll_sex:
                editSex();
                break;
            case R.id.ll_change_pwd:
                startActivity(new Intent(UserInfoActivity.this, ModifyPwdActivity.class));
                break;
            case R.id.ll_wechat:
                //微信授权
                ShareUtil.getInstance().authorize(Wechat.NAME, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtil.i("微信授权onComplete: " + hashMap);
                        unionId = String.valueOf(hashMap.get("unionid"));
                        openid = String.valueOf(hashMap.get("openid"));
                        String nickname = String.valueOf(hashMap.get("nickname"));
                        // The nickname goes into userEntity before the update because
                        // updateUserInfo reads it from there.
                        userEntity.setWechat_nickname(nickname);
                        updateUserInfo(UPDATE_WECHAT);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtil.i("微信授权onError " + throwable.getMessage());
                        Toast.makeText(UserInfoActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        LogUtil.i("微信授权onCancel: ");
                        Toast.makeText(UserInfoActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty Constants.userId means no one is signed in, so the screen closes whenever it
        // returns to the foreground in that state.
        if (TextUtils.isEmpty(Constants.userId)){
            finish();
        }
    }

    /**
     * 修改头像
     */
    private void editHeadImg() {
        // Shows a bottom popup; choosing the gallery goes through the permission dispatcher, which
        // calls choosePic at once if storage and camera permissions are held, or after they are
        // granted.
        View view = View.inflate(this, R.layout.popup_window_headimg, null);
        TextView tv_gallery = view.findViewById(R.id.tv_gallery);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = Utils.popupWindow(this, view, Gravity.BOTTOM);
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivityPermissionsDispatcher.choosePicWithPermissionCheck(UserInfoActivity.this, true);
                // The popup closes right away, whether or not a permission dialog follows.
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the picker for a single JPEG, PNG, BMP or WebP image. With capture true, a capture
     * tile is added. The captured file is shared through the given FileProvider authority, which
     * must match one declared for the app. The result returns to onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    public void choosePic(boolean capture) {
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .countable(true)
                .maxSelectable(1)
                .capture(capture)
                .captureStrategy(new CaptureStrategy(true, "com.evrebex.rekan.fileProvider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Called by the dispatcher when the permissions are refused but may still be asked for again.
     */
    public void showDenied() {
        Toast.makeText(UserInfoActivity.this, "无法获得权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the dispatcher when a refusal is marked never ask again, so only the system
     * settings can grant the permissions.
     */
    public void showNeverAskAgain() {
        Utils.showNeverAskAgain(this, "应用权限被拒绝,请在设置中开启手机存储权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores canceled picks and results for other request codes.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            // Only the first path is used, which matches maxSelectable(1).
            if (list != null && list.size() > 0) {
                LogUtil.i("获取路径 " + list.get(0));
                // Compresses the picked image into the image cache directory; Luban leaves files
                // of 100 KB or less uncompressed, and the filter skips empty paths. Only onSuccess
                // leads on to the upload; a compression failure is logged and the user is shown
                // nothing.
                Luban.with(this)
                        .load(list.get(0))
                        .ignoreBy(100)
                        .setTargetDir(PathUtils.getImageCachePath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !TextUtils.isEmpty(path);
                            }
                        })
                        .setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                LogUtil.i("压缩成功onSuccess: " + file);
                                // The original path list travels along so the avatar can be drawn
                                // from the local file once the upload succeeds.
                                uploadImage(file, list);
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.i("压缩失败onError: " + e.getMessage());
                            }
                        }).launch();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(File file, List<String> list) {
        // Sends the compressed file as the multipart part named file, along with the current user
        // id.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitManager.create(MineApi.class)
                .uploadImage(body, Constants.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.i("图片上传onSubscribe");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result = "";
                        try {
                            // If the read fails, result stays empty; the JSONObject parse below
                            // then throws and is caught, so no toast appears.
                            result = new String(responseBody.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.i("上传图片onResponse: " + result);
                        //清空图片缓存
                        PathUtils.clearImageCache();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The body is read as result, message and headImg; getBoolean and
                            // getString throw JSONException when a key is missing, and that skips
                            // the toast.
                            boolean success = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            if (success) {
                                String headImg = jsonObject.getString("headImg");
                                // The avatar is drawn from the picked local file, not from the
                                // returned URL; the URL goes into userEntity so that
                                // updateUserInfo sends it to the server.
                                Glide.with(UserInfoActivity.this).load(list.get(0)).into(civ_headImg);
                                userEntity.setHeadImg(headImg);
                                updateUserInfo(UPDATE_HEADIMG);
                            }
                            // The server message is shown on both success and failure.
                            Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("图片上传onError" + e.getMessage());
                        Toast.makeText(UserInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        //清空图片缓存
                        PathUtils.clearImageCache();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("图片上传onComplete");
                    }
                });
    }

    /**
     * 修改昵称
     */
    private void editNickName() {
        View view = View.inflate(this, R.layout.popup_window_nickname, null);
        EditText et_content = view.findViewById(R.id.et_content);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        ImageView iv_clear = view.findViewById(R.id.iv_clear);
        // The 200 ms delay lets the popup appear before focus and the soft keyboard are requested
        // for the field.
        final PopupWindow popupWindow = Utils.popupWindow(this, view, Gravity.CENTER);
        //弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                //请求获得焦点
                et_content.requestFocus();
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content, 0);
            }
        }, 200);
        // Prefills the current nickname so the user edits it instead of typing it again.
        et_content.setText(userEntity.getNickName());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("");
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = et_content.getText().toString();
                LogUtil.i("onClick: " + nickName);
                // An empty entry is ignored and the popup just closes; text made only of spaces
                // still counts as a name.
                if (!TextUtils.isEmpty(nickName)) {
                    userEntity.setNickName(nickName);
                    updateUserInfo(UPDATE_NICKNAME);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 修改生日
     */
    private void editAge() {
        View view = View.inflate(this, R.layout.popup_window_age, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePicker date_picker = view.findViewById(R.id.date_picker);
        // Dates after today cannot be picked; the picker starts at year 1990, month 0 (January,
        // since months are zero-based), day 1.
        date_picker.setMaxDate(System.currentTimeMillis());
        date_picker.init(1990, 0, 1, null);
        final PopupWindow popupWindow = Utils.popupWindow(this, view, Gravity.BOTTOM);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = date_picker.getYear();
                LogUtil.i("onClick: " + year);
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                // Age comes from the year alone, ignoring month and day: a birth year 25 years
                // back gives 25 even if this year's birthday has not come yet. Picking a date in
                // the current year gives 0, which is not sent, and the popup closes with nothing
                // changed.
                int age = currentYear - year;
                if (age > 0) {
                    userEntity.setAge(String.valueOf(age));
                    updateUserInfo(UPDATE_AGE);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 修改性别
     */
    private void editSex() {
        View view = View.inflate(this, R.layout.popup_window_sex, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        WheelPicker wp_sex = view.findViewById(R.id.wp_sex);
        // The wheel position equals the list index, so positions 0 and 1 map straight to the two
        // labels, and the chosen label is stored as the sex value.
        final List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        wp_sex.setData(list);
        final PopupWindow popupWindow = Utils.popupWindow(this, view, Gravity.BOTTOM);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItemPosition = wp_sex.getCurrentItemPosition();
                userEntity.setSex(list.get(currentItemPosition));
                updateUserInfo(UPDATE_SEX);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 完善个人信息 兑奖
     */
    private void exchangeReward(final String type) {
        // Claims a reward of the given type; either result is only logged, and nothing on screen
        // changes.
        RetrofitManager.create(ActivityApi.class)
                .exchangeReward("ExchangeReward", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        LogUtil.i("onError: type=" + type);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        LogUtil.i("onResponse: type=" + type);
                    }
                });
    }

    /**
     * 更新信息
     */
    private void updateUserInfo(int type) {
        // Sends every field, with an empty string for each one except the field named by type; one
        // argument is always empty. For UPDATE_WECHAT three values go out: openid, unionId and the
        // WeChat nickname.
        RetrofitManager.create(UserApi.class)
                .updateUser("UpdateUser",
                        type == UPDATE_HEADIMG ? userEntity.getHeadImg() : "",
                        type == UPDATE_NICKNAME ? userEntity.getNickName() : "",
                        type == UPDATE_SEX ? userEntity.getSex() : "",
                        type == UPDATE_AGE ? userEntity.getAge() : "",
                        "", type == UPDATE_WECHAT ? openid : "",
                        type == UPDATE_WECHAT ? unionId : "", type == UPDATE_WECHAT ? userEntity.getWechat_nickname() : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<UserEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(UserEntity user) {
                        LogUtil.i("更新信息成功onResponse: ");
                        // Only a response whose result flag is true is applied; the token and
                        // account are set from Constants before the whole object replaces the
                        // cached JSON that initData reads.
                        if (user != null && user.isResult()) {
                            user.setToken(Constants.token);
                            user.setAccount(Constants.userId);
                            Constants.headImg = user.getHeadImg();
                            Constants.nickName = user.getNickName();
                            SpUtils.putString(UserInfoActivity.this, SpKeys.USER_INFO, JSON.toJSONString(user));
                            EventBus.getDefault().post(new MessageEvent(Message.LOGIN, null));
                            // The head image view was already updated from the local file in
                            // uploadImage, so UPDATE_HEADIMG refreshes nothing here.
                            switch (type) {
                                case UPDATE_HEADIMG:
                                    break;
                                case UPDATE_NICKNAME:
                                    tv_nickName.setText(user.getNickName());
                                    break;
                                case UPDATE_AGE:
                                    tv_age.setText(user.getAge());
                                    break;
                                case UPDATE_SEX:
                                    tv_sex.setText(user.getSex());
                                    break;
                                case UPDATE_WECHAT:
                                    tv_wechat.setText(user.getWechat_nickname());
                                    iv_wechat_more.setVisibility(View.GONE);
                                    // Once bound, the row loses its listener so binding cannot
                                    // start again, and the reward of type "1" is then claimed.
                                    findViewById(R.id.ll_wechat).setOnClickListener(null);
                                    //兑奖
                                    exchangeReward("1");
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the dispatcher can run or drop the waiting image pick.
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
