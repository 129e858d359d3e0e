/*
 * Binds a withdrawal record row: a status badge derived from the status code, plus the order
 * number, date and description. It also registers the copy button as a child click target, so the
 * adapter's item-child click listener receives its taps.
 */
package com.evrebex.rekan.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.WithdrawRecordEntity;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawRecordEntity.WithdrawRecordVosBean, BaseViewHolder> {

    public WithdrawRecordAdapter(int layoutResId, @Nullable List<WithdrawRecordEntity.WithdrawRecordVosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordEntity.WithdrawRecordVosBean item) {
        String status = "";
        int bgRes = 0;
        // Codes "0", "1" and "2" map to under review, succeeded and failed, with orange, green and
        // red badges. Any other code leaves the text empty and the resource id at 0, and setting
        // background resource 0 clears the badge background. A null status makes the string switch
        // throw NullPointerException.
        switch (item.getStatus()) {
            case "0":
                status = "审核中";
                bgRes = R.drawable.bg_round_ff6e00;
                break;
            case "1":
                status = "提现成功";
                bgRes = R.drawable.bg_round_7ed321;
                break;
            case "2":
                status = "提现失败";
                bgRes = R.drawable.bg_round_red;
                break;
        }
        helper.setText(R.id.tv_status, status)
                .setBackgroundRes(R.id.tv_status, bgRes)
                .setText(R.id.tv_order_id, "订单号:" + item.getOrderNo())
                .setText(R.id.tv_time, item.getDate())
                .setText(R.id.tv_money, item.getDescribe())
                .addOnClickListener(R.id.tv_copy);
    }
}
