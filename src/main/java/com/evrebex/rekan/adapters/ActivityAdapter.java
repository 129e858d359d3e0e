/*
 * Lists functional-area entries, each with its text, an optional dot and a remote image. Glide
 * loads the image into the row with a small placeholder.
 */
package com.evrebex.rekan.adapters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.MineEntity;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<MineEntity.FunctionalAreaVosBean, BaseViewHolder> {

    public ActivityAdapter(int layoutResId, List<MineEntity.FunctionalAreaVosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineEntity.FunctionalAreaVosBean item) {
        // The dot view is visible only when isIs_show() is true, and gone otherwise.
        helper.setText(R.id.tv_name, item.getContent())
                .setGone(R.id.vPoint, item.isIs_show());
        ImageView imageView = helper.getView(R.id.iv_image);
        // The placeholder is shown until the image arrives; AUTOMATIC lets Glide choose what to
        // keep in its disk cache based on the image source.
        Glide.with(mContext).load(item.getImgUrl())
                .placeholder(R.drawable.placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

}
