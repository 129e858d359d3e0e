/*
 * Finds SearchResultActivity's toolbar, title and WebView by id and clears them on unbind; the
 * one-argument constructor searches the decor view. A lookup throws if its id is missing or refers
 * to a view of another type.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

/**
 * Binds the three views of SearchResultActivity and clears them in unbind.
 */
public class SearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which the guard there checks.
     */
    private SearchResultActivity target;

    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind throws instead of running again.
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.wvContent = null;
    }
}
