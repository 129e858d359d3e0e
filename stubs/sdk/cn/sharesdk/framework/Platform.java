// Stand-in for ShareSDK's platform (QQ, QZone, WeChat, Moments): no network and no other app.
// A share completes; showUser signs in and completes with "openid", "unionid" and "nickname",
// generated once per install and kept in SharedPreferences. Results come on the main thread,
// after the call returns.
package cn.sharesdk.framework;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String name;
    private final SharedPreferences prefs;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.prefs = MobSDK.getContext().getSharedPreferences("sharesdk_stand_in", 0);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    public boolean isAuthValid() {
        return prefs.getBoolean(name + ".auth", false);
    }

    /** Signs out; the account's ids stay, as they belong to the user. */
    public void removeAccount(boolean removeCookie) {
        prefs.edit().remove(name + ".auth").apply();
    }

    /** Signs in (when needed) and reports the signed-in user. */
    public void showUser(String account) {
        String id = prefs.getString(name + ".id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(name + ".id", id).apply();
        }
        prefs.edit().putBoolean(name + ".auth", true).apply();
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "o" + id);
        user.put("unionid", "u" + id);
        user.put("nickname", "微信用户" + id.substring(0, 4));
        complete(ACTION_USER_INFOR, user);
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, result);
            }
        });
    }

    /** The share's content; with no other app to hand it to, nothing reads it. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
