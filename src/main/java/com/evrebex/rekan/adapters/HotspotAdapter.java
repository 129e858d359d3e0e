/*
 * Lists hotspot titles, with a dot marker shown only when the list is not a history list.
 */
package com.evrebex.rekan.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.HotspotEntity;

import java.util.List;

public class HotspotAdapter extends BaseQuickAdapter<HotspotEntity, BaseViewHolder> {

    /**
     * When true, the dot view is gone on every row; when false, it is visible.
     */
    private boolean history;

    public HotspotAdapter(int layoutResId, List<HotspotEntity> data, boolean history) {
        super(layoutResId, data);
        this.history = history;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotspotEntity item) {
        helper.setText(R.id.tv_title, item.getTitle())
        .setGone(R.id.point, !history);
    }
}
