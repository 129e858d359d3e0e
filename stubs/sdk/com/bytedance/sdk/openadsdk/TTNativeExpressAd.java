// Stand-in for the Pangle ad SDK's feed (native express) ad: no network; a placeholder view that is
// drawn from the start, offers two dislike reasons, and opens the app's dislike dialog when tapped
// (it stands for the ad's close mark).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public class TTNativeExpressAd {

    private final View view;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() {
        return view;
    }

    /** The placeholder needs no rendering. */
    public void render() {
    }

    /** Nothing is held that needs releasing. */
    public void destroy() {
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("看过了"));
    }

    public void setDislikeDialog(final TTDislikeDialogAbstract dialog) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }
}
