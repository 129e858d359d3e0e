package com.evrebex.rekan.views;

import android.app.Dialog;
import android.content.Context;

import com.evrebex.rekan.R;

/**
 * A small spinner shown over the screen while a request or a page loads. Back cancels it; a touch
 * outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
