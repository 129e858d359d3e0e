/*
 * Wires SearchActivity to its layout. Its four view fields are found by id under a root view. The
 * back, search and change views get click listeners that all forward to onViewClicked, which
 * switches on the clicked view's id. Those three views are kept in fields so that unbind can
 * remove their listeners after it nulls the view fields.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View viewIvBack;
    private View viewTvSearch;
    private View viewTvChange;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // With no root given, the window's decor view is searched, so the activity's layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.rvKeyword = Utils.findRequiredViewAsType(source, R.id.rv_keyword, "field 'rvKeyword'", RecyclerView.class);
        target.llKeyword = Utils.findRequiredViewAsType(source, R.id.ll_keyword, "field 'llKeyword'", LinearLayout.class);
        // findRequiredView throws if the id is absent; the quoted text names the method whose
        // binding failed.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks until it
        // re-enables on the main thread, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed through so onViewClicked can tell the three buttons
                // apart by id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
        viewTvChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // target is cleared before anything else, so unbind works once and a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_view = null;
        target.etContent = null;
        target.rvKeyword = null;
        target.llKeyword = null;

        // Removing each listener drops the anonymous class that holds the activity, so these views
        // no longer reference it.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewTvChange.setOnClickListener(null);
        viewTvChange = null;
    }
}
