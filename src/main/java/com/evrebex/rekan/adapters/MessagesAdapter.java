/*
 * Binds each message detail to a row showing its entry label, push time and summary, plus a badge
 * that marks whether the message has been read.
 */
package com.evrebex.rekan.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.MessagesEntity;

import java.util.List;

public class MessagesAdapter extends BaseQuickAdapter<MessagesEntity.MsgDetailListBean, BaseViewHolder> {

    public MessagesAdapter(int layoutResId, List<MessagesEntity.MsgDetailListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessagesEntity.MsgDetailListBean item) {
        // setGone takes a visible flag, so the badge shows when getReadTime is null or empty and
        // is hidden once a read time is present.
        helper.setText(R.id.tv_label, item.getEntry())
                .setText(R.id.tv_time, item.getPushTime())
                .setGone(R.id.iv_badge, TextUtils.isEmpty(item.getReadTime()))
                .setText(R.id.tv_content, item.getSummary());
    }
}
