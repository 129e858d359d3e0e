package com.evrebex.rekan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evrebex.rekan.R;

public class ShareDialog {

    public static void shareDialog(Context context, boolean isF2F, ShareCallback callback) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        initView(popupWindow, isF2F, contentView, callback);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        Utils.setBackgroundAlpha(context, 0.5f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.share_animation);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(context, 1f);
            }
        });
    }

    private static void initView(final PopupWindow popupWindow, final boolean isF2F, View contentView, final ShareCallback callback) {
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        LinearLayout llQQ = contentView.findViewById(R.id.ll_share_qq);
        LinearLayout llQZone = contentView.findViewById(R.id.ll_share_qzone);
        LinearLayout llWechat = contentView.findViewById(R.id.ll_share_wechat);
        LinearLayout llWechatMoments = contentView.findViewById(R.id.ll_share_wechat_moments);
        LinearLayout llLink = contentView.findViewById(R.id.ll_share_link);
        LinearLayout llSms = contentView.findViewById(R.id.ll_share_sms);
        LinearLayout llF2F = contentView.findViewById(R.id.ll_share_f2f);
        if (isF2F) {
            llSms.setVisibility(View.VISIBLE);
            llF2F.setVisibility(View.VISIBLE);
            llWechatMoments.setVisibility(View.GONE);
            llLink.setVisibility(View.GONE);
        }
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("QQ");
                popupWindow.dismiss();
            }
        });
        llQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("QZone");
                popupWindow.dismiss();
            }
        });
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("Wechat");
                popupWindow.dismiss();
            }
        });
        llWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("WechatMoments");
                popupWindow.dismiss();
            }
        });
        llLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("Link");
                popupWindow.dismiss();
            }
        });
        llSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("Sms");
                popupWindow.dismiss();
            }
        });
        llF2F.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick("F2F");
                popupWindow.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public interface ShareCallback {
        void itemClick(String name);
    }

}
