// Stand-in for the Pangle ad SDK's splash ad: no network; a placeholder view that reports it is
// shown once a listener is set, and a click on it. It has no countdown or skip button of its own
// (the app turns them off and runs its own), so onAdSkip/onAdTimeOver are left to such a caller.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {

    /** Interaction type passed with show/click: the placeholder opens nothing. */
    private static final int NO_INTERACTION = 0;
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, NO_INTERACTION);
            }
        });
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, NO_INTERACTION);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
