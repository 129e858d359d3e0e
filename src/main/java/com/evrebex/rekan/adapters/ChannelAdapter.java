/*
 * Binds channel names in a draggable list used both for the user's own channels and for other
 * channels. The channel named "推荐" is drawn disabled and grey, and the delete icon follows each
 * item's edit flag. In the own-channel list, the first row never shows the delete icon.
 */
package com.evrebex.rekan.adapters;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.ChannelEntity;

import java.util.List;

public class ChannelAdapter extends BaseItemDraggableAdapter<ChannelEntity, BaseViewHolder> {

    /**
     * True for the user's own channel list; only then is the first row kept from showing a delete
     * icon.
     */
    private boolean isMyChannel = false;

    public ChannelAdapter(int layoutResId, List<ChannelEntity> data, boolean isMyChannel) {
        super(layoutResId, data);
        this.isMyChannel = isMyChannel;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEntity item) {
        // A channel named "推荐" is disabled, unchecked and grey; every other name is enabled,
        // checked and in primary text colour. The delete icon is visible when the item is in edit
        // mode.
        helper.setText(R.id.tv_channel, item.getName())
                .setEnabled(R.id.tv_channel, !TextUtils.equals(item.getName(), "推荐"))
                .setChecked(R.id.tv_channel, !TextUtils.equals(item.getName(), "推荐"))
                .setTextColor(R.id.tv_channel, ContextCompat.getColor(mContext, TextUtils.equals(item.getName(), "推荐") ?
                        R.color.color_C6C6C6 : R.color.text_primary))
                .setGone(R.id.iv_delete, item.isEdit());
        // Runs after the edit-mode setting, so it overrides it: row 0 of the own-channel list
        // stays without a delete icon even in edit mode.
        if (isMyChannel && helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.iv_delete, false);
        }
    }

}
