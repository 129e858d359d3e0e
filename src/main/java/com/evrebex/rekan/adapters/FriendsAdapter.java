/*
 * Lists friend relations with phone and earnings, plus an awaken button for those that can be
 * awakened. The button's background colour shows whether the relation was already awakened. Button
 * clicks are reported through the library's child-click callback.
 */
package com.evrebex.rekan.adapters;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.FriendsEntity;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter<FriendsEntity.ParentRelationVosBean, BaseViewHolder> {

    public FriendsAdapter(int layoutResId, List<FriendsEntity.ParentRelationVosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsEntity.ParentRelationVosBean item) {
        // Earnings show "0" for an empty or "0" money value and the raw string otherwise. The
        // awaken button is visible only when awaken is "1"; otherwise it is INVISIBLE and keeps
        // its space.
        helper.setText(R.id.tv_phone, item.getPhone())
                .setVisible(R.id.tv_awake, TextUtils.equals(item.getAwaken(), "1"))
                .addOnClickListener(R.id.tv_awake)
        .setText(R.id.tv_earning, TextUtils.isEmpty(item.getMoney()) || TextUtils.equals(item.getMoney(), "0")
                ? "0" : item.getMoney());
        // The background must be a GradientDrawable or the cast throws; isawaken "0" colours it
        // primary, and any other value colours it with the divider colour.
        if (TextUtils.equals(item.getAwaken(), "1")) {
            TextView textView = helper.getView(R.id.tv_awake);
            GradientDrawable drawable = (GradientDrawable) textView.getBackground();
            drawable.setColor(ContextCompat.getColor(mContext, TextUtils.equals(item.getIsawaken(),
                    "0") ? R.color.primary : R.color.divider));
        }
    }
}
