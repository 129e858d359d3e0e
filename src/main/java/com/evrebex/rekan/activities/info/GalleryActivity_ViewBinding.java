/*
 * Finds GalleryActivity's image view by id, in the decor view unless a root is given, and clears
 * the field on unbind. The lookup throws if the id is missing or the view is not an ImageView.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

/**
 * Binds the one image view of GalleryActivity and clears it in unbind.
 */
public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    public GalleryActivity_ViewBinding(GalleryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null first, so only the first unbind gets past the guard.
        this.target = null;

        target.ivImage = null;
    }
}
