/*
 * Renders one cell per day of a sign-in strip. From the entry's sign flag and a comparison of its
 * s_date with the today string given at construction, it picks the date label, its colour, the
 * bubble background, and whether the coin number or the signed icon shows. Weekday labels come
 * from the cell's list position, so index 0 is always labelled Monday.
 */
package com.evrebex.rekan.adapters;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.MineEntity;
import com.evrebex.rekan.utils.Utils;

import java.util.List;

public class SignInAdapter extends BaseQuickAdapter<MineEntity.SignIndexVoBean, BaseViewHolder> {
    /**
     * Fixed at construction and passed as the second argument to Utils.biggerDate for every
     * unsigned item.
     */
    private String today;

    public SignInAdapter(int layoutResId, @Nullable List<MineEntity.SignIndexVoBean> data, String today) {
        super(layoutResId, data);
        this.today = today;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineEntity.SignIndexVoBean item) {
        String date = "";
        if (item.isIs_sign()) {
            date = getWeek(helper.getLayoutPosition());
            helper.setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, R.color.color_B6AEC5));
            helper.setBackgroundRes(R.id.tv_number, R.drawable.ic_bubble_signed);
        } else {
            helper.setBackgroundRes(R.id.tv_number, R.drawable.ic_bubble_unsign);
            // Only results 0, 1 and 2 are handled. Result 0 shows the sign-in prompt and 2 the
            // make-up prompt, both in orange. Result 1 shows the weekday in grey, as a signed cell
            // does. Any other result leaves the label empty and sets no date colour.
            switch (Utils.biggerDate(item.getS_date(), today)) {
                case 0:
                    helper.setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, R.color.color_FF6E00));
                    date = "签到";
                    break;
                case 1:
                    date = getWeek(helper.getLayoutPosition());
                    helper.setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, R.color.color_B6AEC5));
                    break;
                case 2:
                    helper.setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, R.color.color_FF6E00));
                    date = "补签";
                    break;
            }
        }
        // setGone makes a view visible when its flag is true, so the coin number appears only on
        // unsigned cells and the check icon only on signed ones.
        helper.setText(R.id.tv_number, item.getGold())
                .setGone(R.id.tv_number, !item.isIs_sign())
                .setGone(R.id.iv_signed, item.isIs_sign())
                .setText(R.id.tv_date, date)
                .setTextColor(R.id.tv_number,
                        item.isIs_sign() ? ContextCompat.getColor(mContext, R.color.color_6C6C6C) :
                                ContextCompat.getColor(mContext, android.R.color.white));
    }

    /**
     * Maps a layout position to a weekday name, from 0 for Monday to 6 for Sunday. Any other
     * position, such as 7 in a longer list, yields an empty label.
     */
    private String getWeek(int position) {
        switch (position) {
            case 0:
                return "周一";
            case 1:
                return "周二";
            case 2:
                return "周三";
            case 3:
                return "周四";
            case 4:
                return "周五";
            case 5:
                return "周六";
            case 6:
                return "周日";
            default:
                return "";
        }
    }
}
