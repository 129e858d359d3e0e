package com.evrebex.rekan.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.MovieActivity;
import com.evrebex.rekan.activities.MovieDetailActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;
import com.evrebex.rekan.activities.info.InfoDetailActivity;
import com.evrebex.rekan.activities.info.MessageDetailActivity;
import com.evrebex.rekan.activities.info.MessagesActivity;
import com.evrebex.rekan.activities.mine.AccountActivity;
import com.evrebex.rekan.activities.mine.AccountDetailActivity;
import com.evrebex.rekan.activities.mine.ExchangeGoodsActivity;
import com.evrebex.rekan.activities.mine.FriendsActivity;
import com.evrebex.rekan.activities.mine.InviteActivity;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.activities.mine.UserInfoActivity;
import com.evrebex.rekan.activities.mine.WithdrawRecordActivity;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.entities.UserEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RedirectUtil {
    private static final RedirectUtil ourInstance = new RedirectUtil();

    public static RedirectUtil getInstance() {
        return ourInstance;
    }

    private RedirectUtil() {
    }

    public void redirect(final Context context, String type, Map<String, Object> params) {
        switch (type) {
            case "1": {
                // 首页资讯界面
                openMain(context, "资讯");
            }
            break;
            case "2": {
                // 首页视频界面
                openMain(context, "视频");
            }
            break;
            case "3": {
                // 首页电影界面
                openMain(context, "电影");
            }
            break;
            case "4": {
                // 任务界面
                openMain(context, "任务");
            }
            break;
            case "5": {
                // 我的界面
                openMain(context, "我的");
            }
            break;
            case "6": {
                // 广告页面
                String url = (String) params.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, AdActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
            break;
            case "7": {
                // 消息中心界面
                if (isLogin(context)) {
                    context.startActivity(new Intent(context, MessagesActivity.class));
                }
            }
            break;
            case "8": {
                // 资讯详情界面
                String url = (String) params.get("url");
                String source = (String) params.get("source");
                if (!TextUtils.isEmpty(url)) {
                    if (TextUtils.isEmpty(source)) {
                        source = "0";
                    }
                    Intent intent = new Intent(context, InfoDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("userId", Constants.userId);
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                }
            }
            break;
            case "9": {
                // 视频详情界面
                String url = (String) params.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "video");
                    context.startActivity(intent);
                }
            }
            break;
            case "10": {
                // 电影详情界面
                String url = (String) params.get("url");
                String mid = (String) params.get("mid");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, MovieDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "movie");
                    intent.putExtra("mid", mid);
                    context.startActivity(intent);
                }
            }
            break;
            case "11": {
                // 账户主界面
                if (isLogin(context)) {
                    context.startActivity(new Intent(context, AccountActivity.class));
                }
            }
            break;
            case "12": {
                // 提现记录界面
                if (isLogin(context)) {
                    context.startActivity(new Intent(context, WithdrawRecordActivity.class));
                }
            }
            break;
            case "13": {
                // 现金账户界面
                if (isLogin(context)) {
                    Intent intent = new Intent(context, AccountDetailActivity.class);
                    intent.putExtra("type", "cash");
                    context.startActivity(intent);
                }
            }
            break;
            case "14": {
                // 金币账户界面
                if (isLogin(context)) {
                    Intent intent = new Intent(context, AccountDetailActivity.class);
                    intent.putExtra("type", "gold");
                    context.startActivity(intent);
                }
            }
            break;
            case "15": {
                // 我的界面
                openMain(context, "我的");
            }
            break;
            case "16": {
                // 邀请界面
                if (isLogin(context)) {
                    context.startActivity(new Intent(context, InviteActivity.class));
                }
            }
            break;
            case "17": {
                // 资料修改界面
                if (isLogin(context)) {
                    context.startActivity(new Intent(context, UserInfoActivity.class));
                }
            }
            break;
            case "18": {
                // 通讯录界面
                if (isLogin(context)) {
                    EventBus.getDefault().post(new MessageEvent(Message.CONTACTS, null));
                }
            }
            break;
            case "19": {
                // 绑定微信
                if (isLogin(context)) {
                    bindWechat(context);
                }
            }
            break;
            case "20": {
                // 好友界面
                if (isLogin(context)) {
                    context.startActivity(new Intent(context, FriendsActivity.class));
                }
            }
            break;
            case "21": {
                // 推送消息详情界面
                String pushId = (String) params.get("pushId");
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("id", pushId);
                context.startActivity(intent);
            }
            break;
            case "22": {
                // 兑换商品界面
                String url = (String) params.get("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(context, ExchangeGoodsActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
            break;
            case "23": {
                // 兑换商品界面（需登录）
                if (isLogin(context)) {
                    Intent intent = new Intent(context, ExchangeGoodsActivity.class);
                    intent.putExtra("url", (String) params.get("url"));
                    context.startActivity(intent);
                }
            }
            break;
            case "24": {
                // 电影界面
                context.startActivity(new Intent(context, MovieActivity.class));
            }
            break;
        }
    }

    private static boolean isLogin(Context context) {
        if (!TextUtils.isEmpty(Constants.userId)) {
            return true;
        }
        String json = SpUtils.getString(context, SpKeys.USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }else{
            // 初始化登录信息和用户昵称
            try {
                JSONObject jsonObject = new JSONObject(json);
                String phone = jsonObject.getString("userPhone");
                String token = jsonObject.getString("token");
                Constants.userId = jsonObject.getString("account");
                Constants.token = token;
                Constants.phone = phone;
                Constants.headImg = jsonObject.optString("headImg");
                Constants.nickName = jsonObject.optString("nickName");
                Constants.realname = jsonObject.optString("realname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(Constants.userId)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void bindWechat(Context context) {
        ShareUtil.getInstance().authorize(Wechat.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtil.i("微信授权onComplete: " + hashMap);
                String unionid = String.valueOf(hashMap.get("unionid"));
                String openid = String.valueOf(hashMap.get("openid"));
                String nickname = String.valueOf(hashMap.get("nickname"));
                updateUserInfo(context, unionid, openid, nickname);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.i("微信授权onError " + throwable.getMessage());
                Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.i("微信授权onCancel: ");
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void exchangeReward(final String type) {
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
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            if (result) {
                                EventBus.getDefault().post(new MessageEvent(Message.MINE_REFRESH, null));
                            }
                            Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void updateUserInfo(final Context context, String unionid, String openid, String nickname) {
        RetrofitManager.create(UserApi.class)
                .updateUser("UpdateUser", "", "", "", "", "", openid, unionid, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<UserEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(UserEntity data) {
                        LogUtil.i("更新信息成功onResponse: ");
                        if (data != null && data.isResult()) {
                            data.setToken(Constants.token);
                            data.setAccount(Constants.userId);
                            Constants.headImg = data.getHeadImg();
                            SpUtils.putString(context, SpKeys.USER_INFO, JSON.toJSONString(data));
                            EventBus.getDefault().post(new MessageEvent(Message.LOGIN, null));
                            exchangeReward("1");
                        }
                    }
                });
    }

    private void openMain(final Context context, String type) {
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectMenuItem(type);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
