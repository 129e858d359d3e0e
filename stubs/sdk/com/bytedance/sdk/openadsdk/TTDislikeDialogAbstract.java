// Stand-in for the Pangle ad SDK's base of an app-made dislike dialog: a plain Dialog that the feed
// ad shows when its placeholder is tapped; the subclass lays out the reasons and handles a pick.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
