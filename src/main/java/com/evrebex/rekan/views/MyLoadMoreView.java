package com.evrebex.rekan.views;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evrebex.rekan.R;

/**
 * The list footer of the news feed: a spinner while the next page loads, a tap-to-retry line when
 * it failed, and an end line.
 */
public class MyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_load_more_end;
    }
}
