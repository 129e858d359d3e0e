/*
 * Shows hotspot items grouped under a string key, one row per map entry. Each row prints the key
 * as its heading and colours its divider with the primary colour when the key equals today's MM-dd
 * date. Each row also nests a vertical list driven by a HotspotAdapter over that group's entities.
 * Tapping a nested item, unless AntiShakeUtil rejects the click, first sends a click-count request
 * whose result is only logged. It then opens AdActivity with the item's url and the type
 * "hotspot".
 */
package com.evrebex.rekan.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.entities.HotspotEntity;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HotspotHistoryAdapter extends BaseQuickAdapter<Map.Entry<String, List<HotspotEntity>>, BaseViewHolder> {

    /**
     * Computed once, when the adapter is constructed, in MM-dd form such as 03-07. A list left
     * open past midnight keeps comparing against the earlier day, and keys only match if they use
     * the same two-digit month-day format.
     */
    private final String today = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis()));

    public HotspotHistoryAdapter(int layoutResId, List<Map.Entry<String, List<HotspotEntity>>> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map.Entry<String, List<HotspotEntity>> item) {
        // TextUtils.equals tolerates a null key, which simply gets the grey divider colour.
        helper.setText(R.id.tv_time, item.getKey())
                .setBackgroundColor(R.id.divider,
                        mContext.getResources().getColor(TextUtils.equals(today, item.getKey()) ? R.color.primary : R.color.color_919191));
        // A new layout manager and a new HotspotAdapter are set on every bind, so a recycled row
        // drops the nested adapter of the group it showed before.
        RecyclerView rvContent = helper.getView(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        HotspotAdapter hotspotAdapter = new HotspotAdapter(R.layout.item_hotspot, item.getValue(), true);
        rvContent.setAdapter(hotspotAdapter);
        hotspotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShakeUtil.isInvalidClick(view)) {
                    return;
                }
                // The count request is fire-and-forget: the activity starts right away and the
                // request's outcome never affects navigation. Position indexes the same group list
                // that the nested adapter was built from.
                hotspotClick(item.getValue().get(position).getId());
                Intent intent = new Intent(mContext, AdActivity.class);
                intent.putExtra("url", item.getValue().get(position).getUrl());
                intent.putExtra("type", "hotspot");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 点击热点统计
     *
     * @param id 热点Id
     */
    private void hotspotClick(String id) {
        // The request runs on the io scheduler and reports back on the main thread. Both onSuccess
        // and onError only write a log line, so nothing in the UI depends on the count.
        RetrofitManager.create(InfomationApi.class).hotNewClick("HotNewClick", id, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        LogUtil.i("onError点击热点");

                    }

                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        LogUtil.i("onSuccess点击热点");

                    }
                });
    }
}
