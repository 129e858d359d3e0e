/*
 * Shows each keyword string in tv_keyword. When the row sits in a FlexboxLayoutManager, the
 * keyword is aligned to the flex end of its line.
 */
package com.evrebex.rekan.adapters;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.evrebex.rekan.R;

import java.util.List;

public class KeywordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public KeywordAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_keyword, item);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.tv_keyword).getLayoutParams();
        // Under any other layout manager the LayoutParams have no setAlignSelf, so the check skips
        // alignment and only the text is set.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            // align the keyword to the flex end
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setAlignSelf(AlignSelf.FLEX_END);
        }
    }
}
