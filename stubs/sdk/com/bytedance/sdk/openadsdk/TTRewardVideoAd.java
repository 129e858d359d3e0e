// Stand-in for the Pangle ad SDK's rewarded video, and for the reward callback the media sets up in
// the ad platform's console (here the system property pangle.reward.callback; unset, none is sent):
// shows a full-screen placeholder for VIDEO_MS, reports the video complete, sends the callback on a
// background thread, then verifies the reward of the AdSlot by its answer's isValid and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

public class TTRewardVideoAd {

    /** How long the placeholder "video" plays. */
    private static final long VIDEO_MS = 5000;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(TTAdNative.placeholder(activity, "广告"));
        dialog.setCancelable(false);
        dialog.show();
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        TTAdNative.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                new Thread(() -> {
                    boolean verified = callback();
                    TTAdNative.MAIN.post(() -> {
                        listener.onRewardVerify(verified, slot.rewardAmount, slot.rewardName);
                        dialog.dismiss();
                        listener.onAdClose();
                    });
                }).start();
            }
        }, VIDEO_MS);
    }

    /** GETs the callback URL; true when none is set up or it answers isValid true. */
    private boolean callback() {
        String url = System.getProperty("pangle.reward.callback");
        if (url == null) {
            return true;
        }
        try {
            StringBuilder q = new StringBuilder(url).append("?trans_id=").append(UUID.randomUUID()).append("&reward_amount=").append(slot.rewardAmount);
            String[] kv = {"user_id", slot.userId, "extra", slot.mediaExtra, "reward_name", slot.rewardName};
            for (int i = 0; i < kv.length; i += 2) {
                q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (Scanner in = new Scanner(new URL(q.toString()).openStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next().contains("\"isValid\":true");
            }
        } catch (IOException e) {
            return false;
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
