/*
 * Renders account detail records as rows showing the day and time taken from the record's date
 * string, plus its action and description. The date cell is shown only for rows flagged as a day's
 * first record.
 */
package com.evrebex.rekan.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.RecordBean;

import java.util.List;

public class AccountDetailAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public AccountDetailAdapter(int layoutResId, List<RecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        // The substrings assume a date shaped "YYYY-MM-DD hh:mm…": characters 5 to 10 give "MM-DD"
        // and everything from 11 gives the time; a shorter string throws. The date view is visible
        // only when isHead is "0".
        helper.setText(R.id.tv_date, item.getDate().substring(5, 10))
                .setText(R.id.tv_time, item.getDate().substring(11))
                .setText(R.id.tv_action, item.getAction())
                .setText(R.id.tv_desc, item.getDescribe())
                .setGone(R.id.tv_date, TextUtils.equals(item.getIsHead(), "0"));
    }
}
