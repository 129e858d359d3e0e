/*
 * Looks up BonusDetailActivity's toolbar, title, content and login views by id, in the decor view
 * when only the activity is given, and nulls them on unbind. A lookup throws when an id is missing
 * or the view is of the wrong type, naming the field.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

/**
 * Binds the four views of BonusDetailActivity and clears them in unbind.
 */
public class BonusDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind and null afterwards; the guard in unbind checks it.
     */
    private BonusDetailActivity target;

    public BonusDetailActivity_ViewBinding(BonusDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BonusDetailActivity_ViewBinding(BonusDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    }

    @Override
    public void unbind() {
        BonusDetailActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the fields below are nulled only once.
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvLogin = null;
    }
}
