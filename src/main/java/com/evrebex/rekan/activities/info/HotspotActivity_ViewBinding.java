/*
 * Finds HotspotActivity's toolbar, title, list and refresh layout by id, searching the decor view
 * when only the activity is given, and nulls the four fields on unbind. A lookup throws when its
 * id is absent or the view is of another type, naming the field.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the four views of HotspotActivity and clears them in unbind.
 */
public class HotspotActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null after it.
     */
    private HotspotActivity target;

    public HotspotActivity_ViewBinding(HotspotActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HotspotActivity_ViewBinding(HotspotActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HotspotActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so only one unbind gets past the guard and a second one throws.
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.rvContent = null;
        target.easyLayout = null;
    }
}
