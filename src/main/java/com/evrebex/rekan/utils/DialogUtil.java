/*
 * Each public method inflates its own layout, fills in its text or image, and then hands the view
 * to show(). That method builds a Dialog in the dialog_normal style, shows it and fixes its width
 * at 270 dp. Buttons are wired afterwards through closeThen(), so every tap first dismisses the
 * dialog and then calls the caller's listener, if one was given. Taps outside never close these
 * dialogs, and the sign-in dialog also ignores the back key.
 */
package com.evrebex.rekan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.R;

/**
 * The app's small dialogs: confirm, sign-in reward and activity poster.
 */
public class DialogUtil {

    /**
     * msg with a cancel and a confirm button; each closes the dialog, then runs its listener if
     * not null.
     */
    public static void showNormalDialog(Activity activity, String msg, String cancelText, String confirmText,
                                        final View.OnClickListener onCancel, final View.OnClickListener onConfirm) {
        View view = View.inflate(activity, R.layout.dialog_util_normal, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(msg);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
        // Listeners are attached after show(). The back key can still cancel this dialog, which
        // closes it without calling onCancel or onConfirm.
        final Dialog dialog = show(activity, view);
        tvCancel.setOnClickListener(closeThen(dialog, onCancel));
        tvConfirm.setOnClickListener(closeThen(dialog, onConfirm));
    }

    /**
     * The "+gold" reward. mode 1: signed in, with "知道了" (onConfirm) and the double-by-video
     * button (onDouble); 2: make-up sign-in done; 3: reward doubled. Modes 2 and 3 have only
     * "知道了".
     */
    public static void showSignInDialog(Activity activity, String gold, int mode,
                                        final View.OnClickListener onConfirm, final View.OnClickListener onDouble) {
        // The title is 签到成功 for mode 1 and 补签成功 for mode 2; any other value, not only 3, gives
        // 翻倍成功. The gold text is shown as given, so "50" reads "+50金币".
        View view = View.inflate(activity, R.layout.dialog_util_sign_in, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(mode == 1 ? "签到成功" : mode == 2 ? "补签成功" : "翻倍成功");
        ((TextView) view.findViewById(R.id.tv_gold)).setText("+" + gold + "金币");
        TextView tvDouble = view.findViewById(R.id.tv_double);
        // Only mode 1 shows the double button; in every other mode it is gone, so onDouble cannot
        // fire.
        tvDouble.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        final Dialog dialog = show(activity, view);
        // Combined with show() turning off outside taps, this leaves a button tap as the only way
        // to close the sign-in dialog.
        dialog.setCancelable(false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(closeThen(dialog, onConfirm));
        tvDouble.setOnClickListener(closeThen(dialog, onDouble));
    }

    /**
     * The activity picture at imgUrl; tapping it closes the dialog and runs onImageClick.
     */
    public static void showActivityDialog(Activity activity, String imgUrl, final View.OnClickListener onImageClick) {
        View view = View.inflate(activity, R.layout.dialog_util_activity, null);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        // Glide loads the picture asynchronously, so the dialog can appear before its image does.
        Glide.with(activity).load(imgUrl).into(ivImage);
        final Dialog dialog = show(activity, view);
        ivImage.setOnClickListener(closeThen(dialog, onImageClick));
        // Passing null means the close button only dismisses the dialog.
        view.findViewById(R.id.tv_close).setOnClickListener(closeThen(dialog, null));
    }

    /**
     * The content view is set before show(), and the width is applied only after show(),
     * converting 270 dp to px through Utils.dip2px.
     */
    private static Dialog show(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.dialog_normal);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utils.dip2px(activity, 270);
        // The changed params take effect only once they are written back to the window here.
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    private static View.OnClickListener closeThen(final Dialog dialog, final View.OnClickListener listener) {
        // Dismisses first, so whatever the listener opens appears with this dialog already closed.
        // The listener receives the tapped view.
        return v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        };
    }
}
