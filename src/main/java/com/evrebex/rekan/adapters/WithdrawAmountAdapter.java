/*
 * Shows each withdrawal option as its money value followed by the yuan unit. The entry whose check
 * flag is set gets a filled background and the others an outlined one, so selection lives in the
 * entities and a row changes its look only when it is rebound.
 */
package com.evrebex.rekan.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.WithdrawAmountEntity;

import java.util.List;

public class WithdrawAmountAdapter extends BaseQuickAdapter<WithdrawAmountEntity, BaseViewHolder> {
    public WithdrawAmountAdapter(int layoutResId, @Nullable List<WithdrawAmountEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawAmountEntity item) {
        helper.setText(R.id.tv_amount, item.getMoney() + "元")
                .setBackgroundRes(R.id.tv_amount,
                        item.isCheck() ? R.drawable.bg_solid_primary_r5 : R.drawable.bg_stroke_primary_r5);
    }
}
