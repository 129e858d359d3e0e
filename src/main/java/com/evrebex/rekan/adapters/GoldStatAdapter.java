/*
 * Draws a vertical bar for each gold entry, labelled with its amount, with bar heights scaled
 * against a shared maximum. An empty or "0" amount gets a minimum bar of 3dp.
 */
package com.evrebex.rekan.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.AccountEntity;
import com.evrebex.rekan.utils.Utils;

import java.util.List;

public class GoldStatAdapter extends BaseQuickAdapter<AccountEntity.GoldSevenVosBean, BaseViewHolder> {

    /**
     * Largest amount among the entries, used as the divisor that scales every bar.
     */
    private int max;

    public GoldStatAdapter(int layoutResId, List<AccountEntity.GoldSevenVosBean> data, int max) {
        super(layoutResId, data);
        this.max = max;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountEntity.GoldSevenVosBean item) {
        helper.setText(R.id.tv_gold, item.getGold());
        View barView = helper.getView(R.id.view);
        ViewGroup.LayoutParams params = barView.getLayoutParams();
        // Minimum bar height in pixels, so empty or zero entries still show a stub.
        int height = Utils.dip2px(mContext, 3);
        if (!TextUtils.isEmpty(item.getGold()) && !TextUtils.equals(item.getGold(), "0"))
            height = Utils.dip2px(mContext, 3 + 65 * Integer.valueOf(item.getGold()) / max);
        params.height = height;
        barView.setLayoutParams(params);
    }
}
