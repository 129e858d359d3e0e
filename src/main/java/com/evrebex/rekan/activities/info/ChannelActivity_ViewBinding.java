/*
 * Finds ChannelActivity's toolbar, title, edit button and two grids by id, in the decor view when
 * only the activity is passed, and nulls them on unbind. An id that is missing or points to
 * another view type makes its lookup throw, naming the field.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

/**
 * Binds the five views of ChannelActivity and clears them in unbind.
 */
public class ChannelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private ChannelActivity target;

    public ChannelActivity_ViewBinding(ChannelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        target.rvMy = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rvMy'", RecyclerView.class);
        target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChannelActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call reaches the guard above and throws instead
        // of nulling them again.
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.tvEdit = null;
        target.rvMy = null;
        target.rvOther = null;
    }
}
