/*
 * Backs a two-page pager, gold records on page 0 and cash records on page 1, each page a
 * RecyclerView of that type's records from detailMap. Before listing, each page groups records by
 * day, flagging the first record of each date so AccountDetailAdapter shows the date only there.
 * Each page gets a footer that opens AccountDetailActivity for the same type. Page views are
 * inflated on demand, added to the container, and removed again in destroyItem.
 */
package com.evrebex.rekan.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.mine.AccountDetailActivity;
import com.evrebex.rekan.entities.RecordBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccountPagerAdapter extends PagerAdapter {

    /**
     * Only the "gold" and "cash" keys are read; a missing key leaves that page's list null.
     */
    private Map<String, ArrayList<RecordBean>> detailMap;
    private Context context;

    public AccountPagerAdapter(Context context, Map<String, ArrayList<RecordBean>> detailMap) {
        this.context = context;
        this.detailMap = detailMap;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two keys read in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself is the key object returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View contentView = View.inflate(context, R.layout.fragment_account_detail, null);
        RecyclerView rvContent = contentView.findViewById(R.id.rv_content);

        ArrayList<RecordBean> detailList = null;
        // Dates already seen on this page; rebuilt on every instantiate, so grouping never carries
        // over between pages.
        Set<String> timeSet = new HashSet<>();
        if (position == 0) {
            detailList = detailMap.get("gold");
        } else if (position == 1) {
            detailList = detailMap.get("cash");
        }
        // mark the first record of each day as the group head
        if (detailList != null && detailList.size() > 0) {
            for (RecordBean record : detailList) {
                // The part before the first space is the date: for records dated "D1 t1", "D1 t2",
                // "D2 t3", the first and third are flagged as heads. Records that are not first
                // are left unchanged rather than reset.
                String[] time = record.getDate().split(" ");
                if (!timeSet.contains(time[0])) {
                    timeSet.add(time[0]);
                    record.setIsHead("0");
                }
            }
        }
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        AccountDetailAdapter adapter = new AccountDetailAdapter(R.layout.item_account_detail, detailList);
        rvContent.setAdapter(adapter);
        View footerView = View.inflate(context, R.layout.account_detail_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountDetailActivity.class);
                // position is final and captured, so the footer opens the detail view for this
                // page's type: 0 gives "gold", any other gives "cash".
                intent.putExtra("type", position == 0 ? "gold" : "cash");
                context.startActivity(intent);
            }
        });
        adapter.setFooterView(footerView);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
