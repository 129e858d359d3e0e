/*
 * Replaces ImageLoader of Banner 1.4 (com.youth.banner): loads an image (whatever object setImages
 * was given) into the view of one banner page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
