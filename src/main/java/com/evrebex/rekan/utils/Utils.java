/*
 * Static helpers that read device and app state, convert sizes and text, and drive small UI
 * pieces. Several methods take the application context from MyApplication.getContext() instead of
 * an argument, so they need the application to exist first. getLocation writes its result into
 * Constants fields instead of returning it. popupWindow and setBackgroundAlpha work together: the
 * pop-up dims the activity window to half alpha, and its dismiss listener restores it to 1.
 * Lookups that can fail mostly fall back to "" or a sentinel value instead of throwing.
 */
package com.evrebex.rekan.utils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evrebex.rekan.MyApplication;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: device and app facts, sizes, encoding, keyboard and small
 * pop-ups.
 */
public class Utils {

    /**
     * A meta-data value of the application's manifest entry, or "" when absent.
     */
    public static String getMetaData(String key) {
        Context context = MyApplication.getContext();
        try {
            // GET_META_DATA is required for metaData to be filled; the Bundle is null when the
            // manifest entry declares none, which the next line treats like a missing key.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns non-string values such as an integer 5 into "5", so every type
            // comes back as text.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's versionName, or "" when unknown.
     */
    public static String getAppVersion() {
        Context context = MyApplication.getContext();
        try {
            // versionName is null when the manifest sets none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Stable device id: md5 of ANDROID_ID and the build fingerprint.
     */
    public static String fingerPrint(Context context) {
        // The result changes when either ANDROID_ID or the system build changes, as after a system
        // update; a null ANDROID_ID enters the concatenation as the text "null".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return CryptUtil.md5(androidId + Build.FINGERPRINT);
    }

    /**
     * The IMEI, or "" without READ_PHONE_STATE or where the system refuses it.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // The permission is checked first, so the common refused case returns "" without touching
        // the telephony service.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Some systems refuse the id even with the permission granted, and that refusal
            // surfaces as this exception.
            return "";
        }
    }

    /**
     * True when the build values are those of an emulator.
     */
    public static boolean isSimulator() {
        // Any single matching check marks an emulator, except BRAND and DEVICE, which must both
        // start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_gphone")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
    }

    /**
     * Fills Constants.latitude/longitude from the last known location when a location permission
     * is granted; otherwise leaves them.
     */
    public static void getLocation(Context context) {
        // Either fine or coarse permission is enough; the method returns only when both are
        // denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        try {
            // getProviders(true) lists only enabled providers; the first one with a cached fix
            // wins and the rest are not asked, so no new fix is requested.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    Constants.latitude = String.valueOf(location.getLatitude());
                    Constants.longitude = String.valueOf(location.getLongitude());
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * "wifi", "mobile", or "none" when offline.
     */
    @SuppressWarnings("deprecation")
    public static String getNetType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        if (info == null || !info.isConnected()) return "none";
        // Every connected non-Wi-Fi type, ethernet included, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * a / b rounded half-up to scale decimals, e.g. div(270, 1080, 3) = 0.25.
     */
    public static float div(double a, double b, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 is exactly 0.1 rather
        // than its binary expansion; a b of 0 makes divide throw ArithmeticException. div(1, 3, 2)
        // gives 0.33.
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP).floatValue();
    }

    public static String base64Encode(String text) {
        // NO_WRAP keeps the output on one line; UTF-8 is used in both directions, so base64Decode
        // reverses this.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64Decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static void copyToClipboard(String text) {
        Context context = MyApplication.getContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dims (alpha < 1) or restores (1) the activity window behind a pop-up.
     */
    public static void setBackgroundAlpha(Context context, float alpha) {
        // context must be an Activity, or the cast throws ClassCastException. The attributes are
        // changed and then written back, because editing them alone does not update the window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * After "never ask again": explains msg and offers the app's settings page.
     */
    public static void showNeverAskAgain(final Activity activity, String msg) {
        // The settings intent is built only when the positive action is tapped; it opens the
        // system page for this app, addressed as a package: URI.
        DialogUtil.showNormalDialog(activity, msg, "取消", "去设置", null, v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        });
    }

    /**
     * A snackbar on view offering to open the non-http url in another app; listener opens it.
     */
    public static void showOpenAppToast(View view, String url, View.OnClickListener listener) {
        // Only the URI scheme is shown, for example "tel" for "tel:123"; a url without a scheme
        // shows "null".
        Snackbar.make(view, "是否打开外部应用(" + Uri.parse(url).getScheme() + ")?", Snackbar.LENGTH_LONG)
                .setAction("打开", listener)
                .show();
    }

    public static void showKeyboard(final View view) {
        // Focus comes first so the input method has a target; showSoftInput is posted so it runs
        // after the work already queued on the view, such as the focus change.
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window works, since only its window token is used; flag 0 hides the
        // keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets hint in sp size, independent of the text size.
     */
    public static void setEditTextHintSize(EditText editText, String hint, int sp) {
        SpannableString ss = new SpannableString(hint);
        // The span covers the whole hint; with dip set to true the size is scaled by screen
        // density. The SpannedString copy makes the hint immutable.
        ss.setSpan(new AbsoluteSizeSpan(sp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * Shows the coin badge: it pops in, holds, fades out and is hidden again (1.5 s).
     */
    public static void popupCoin(final View view) {
        // Four keyframes split the 1500 ms into three 500 ms steps: scale grows from 0.5 to 1.2,
        // settles to 1, then holds, and only the last step fades alpha from 1 to 0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.2f, 1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.2f, 1f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 1f, 1f, 0f));
        animator.setDuration(1500);
        // Starting another animator on the same view and properties cancels this one, so the two
        // do not run together.
        animator.setAutoCancel(true);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs on cancel; alpha is reset to 1 so the next pop-in is not invisible.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        animator.start();
    }

    /**
     * Shows contentView in a full-width pop-up at gravity over the dimmed activity; dismissing
     * restores the window.
     */
    public static PopupWindow popupWindow(final Activity activity, View contentView, int gravity) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches dismiss the pop-up only when a background drawable is set along with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The restore listener is set before dimming, so every way of dismissing returns the
        // window to full alpha.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(activity, 1f));
        setBackgroundAlpha(activity, 0.5f);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        return popupWindow;
    }

    /**
     * Opens WeChat (to follow the official account), or says it is not installed.
     */
    public static void openWechat(Context context) {
        // null when the package is not installed or has no launchable entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Compares two "yyyy-MM-dd" days: 0 the same day, 1 when date1 is later, 2 when date1 is
     * earlier, -1 when either does not parse.
     */
    public static int biggerDate(String date1, String date2) {
        // Each call makes its own formatter, because SimpleDateFormat is not thread-safe;
        // Locale.CHINA fixes the digit format.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            // Parsed days all carry midnight, so the comparison is by day; parse ignores trailing
            // text after a valid date.
            int c = d1.compareTo(d2);
            return c == 0 ? 0 : c > 0 ? 1 : 2;
        } catch (ParseException e) {
            return -1;
        }
    }
}
