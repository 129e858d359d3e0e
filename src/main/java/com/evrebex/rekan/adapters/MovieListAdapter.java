/*
 * Binds each film entry to a list row. Title, description and show time fill text views, a reward
 * label is built from the reward string, and the cover image loads into the row's image view with
 * a small placeholder shown while it loads.
 */
package com.evrebex.rekan.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.MovieEntity;

import java.util.List;

public class MovieListAdapter extends BaseQuickAdapter<MovieEntity.FilmVosBean, BaseViewHolder> {
    public MovieListAdapter(int layoutResId, @Nullable List<MovieEntity.FilmVosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieEntity.FilmVosBean item) {
        // The reward label is blank when getReward() is null or empty; otherwise it gets a plus
        // sign in front and the coin unit after it, so a reward of "10" shows as "+10金币".
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_desc, item.getContent())
                .setText(R.id.tv_time, item.getShowTime())
                .setText(R.id.tv_coin, TextUtils.isEmpty(item.getReward()) ? "" : "+"+item.getReward() + "金币");
        ImageView iv_cover_photo = helper.getView(R.id.iv_cover);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_small);
        Glide.with(mContext).setDefaultRequestOptions(options).load(item.getImg()).into(iv_cover_photo);
    }
}
