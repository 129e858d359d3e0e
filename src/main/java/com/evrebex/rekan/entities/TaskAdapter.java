/*
 * Binds each TaskEntity to a list row, showing its title, reward, content and status text, plus a
 * rounded badge image for newbie tasks.
 */
package com.evrebex.rekan.entities;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.Utils;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskEntity, BaseViewHolder> {

    public TaskAdapter(int layoutResId, List<TaskEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskEntity item) {
        // setGone in this adapter library takes a visible flag, so the reward view shows only when
        // the reward text is non-empty. setVisible uses INVISIBLE for false, so iv_new keeps its
        // space on non-newbie rows.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_award, item.getReward())
                .setGone(R.id.tv_award,!TextUtils.isEmpty( item.getReward()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_status, item.getText())
                .setVisible(R.id.iv_new,item.isNewbie());
        if(item.isNewbie()) {
            ImageView iv_new = helper.getView(R.id.iv_new);
            // The badge corners use a 4 dp radius, which Utils.dip2px converts for this context.
            // The image is loaded only for rows where the badge is visible.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Utils.dip2px(mContext,4.0F)));
            Glide.with(mContext).load(R.drawable.ic_task_to_new).apply(options).into(iv_new);
        }
    }


}
