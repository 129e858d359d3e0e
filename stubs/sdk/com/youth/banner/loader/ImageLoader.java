/*
 * Replaces ImageLoader of Banner 1.4 (com.youth.banner): makes the view of one banner page and loads
 * an image (whatever object setImages was given) into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
