/*
 * Backs a guide pager with one image page per GuideEntity. flag selects whether each image is
 * loaded from the entry's remote URL or from its local drawable resource. Pages are inflated on
 * demand and removed again when destroyed.
 */
package com.evrebex.rekan.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.GuideEntity;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private Context context;
    /**
     * Compared with "1" in instantiateItem; any other value, null included, selects local
     * drawables.
     */
    private String flag;
    private List<GuideEntity> guideList;

    public GuideAdapter(Context context, String flag, List<GuideEntity> guideList) {
        this.context = context;
        this.flag = flag;
        this.guideList = guideList;
    }

    @Override
    public int getCount() {
        // One page per entry; the list is read directly, so changes to it change the page count.
        return guideList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container below, so ViewPager manages
        // its attachment.
        View itemView = View.inflate(context, R.layout.item_guide, null);
        ImageView imageView = itemView.findViewById(R.id.iv_guide);
        // flag "1": remote image URL, otherwise a local drawable resource
        Glide.with(context).load(TextUtils.equals(flag, "1") ?
                guideList.get(position).getImageUrl() : ContextCompat.getDrawable(context, guideList.get(position).getResource())).into(imageView);
        // The returned view doubles as the key object that isViewFromObject compares against.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
