/*
 * Assigns MessagesActivity's five view fields from views found by id under a root view, which
 * defaults to the window's decor view, and sets them back to null in unbind. Each lookup throws if
 * the id is missing or the view is of another type.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessagesActivity_ViewBinding implements Unbinder {
    private MessagesActivity target;

    public MessagesActivity_ViewBinding(MessagesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessagesActivity_ViewBinding(MessagesActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MessagesActivity target = this.target;
        // target is cleared before the fields are nulled, so unbind works once and a repeated call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity's view fields are null, so any code that uses them must run
        // before this point.
        target.tvTitle = null;
        target.ivShare = null;
        target.toolbar = null;
        target.rvContent = null;
        target.easyLayout = null;
    }
}
