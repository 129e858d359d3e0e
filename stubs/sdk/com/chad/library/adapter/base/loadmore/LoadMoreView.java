/*
 * Replaces LoadMoreView of BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the row shown at the
 * end of a list while the next page loads. A subclass names its layout and, inside it, the views for
 * "loading", "failed" (tap to retry) and "no more"; the adapter shows the one for the current status.
 */
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    /** Waiting: the next time the row is bound, the adapter asks for a page. */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), loadMoreStatus == STATUS_LOADING)
                .setGone(getLoadFailViewId(), loadMoreStatus == STATUS_FAIL)
                .setGone(getLoadEndViewId(), false);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
