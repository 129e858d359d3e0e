/*
 * Shows feedback images loaded by Glide from each string in the list, with a delete button on
 * every image.
 */
package com.evrebex.rekan.adapters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;

import java.util.List;

public class FeedbackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Delete taps are reported through the adapter's child-click callback with the row
        // position, so the caller decides which image to remove.
        helper.addOnClickListener(R.id.iv_delete);
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item).into(imageView);
    }

}
