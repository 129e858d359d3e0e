/*
 * Pages through HotNews ten items at a time and regroups everything loaded so far by day before
 * each redraw. Each answer's items are filed into dayMap, and the adapter then gets a fresh list
 * of all the map's entries, so a day split across two pages shows as one group. Pull-to-refresh is
 * off; only load-more asks for the next page, and a short page turns load-more off.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.HotspotHistoryAdapter;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.HotspotEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot-news history: pages of HotNews grouped by day ("MM-dd" of each item's time). The server
 * sends the newest first, so today's group comes first; a tap is handled by HotspotHistoryAdapter.
 */
public class HotspotActivity extends BaseActivity {

    /**
     * Items requested per call; a page with fewer marks the end.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.easyLayout)
    SmartRefreshLayout easyLayout;

    private HotspotHistoryAdapter adapter;
    /**
     * All loaded items by day in arrival order; a later page adds to the day it continues.
     */
    private final Map<String, List<HotspotEntity>> dayMap = new LinkedHashMap<>();
    /**
     * Page index sent with each request; the first load sends 1.
     */
    private int curPage = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_hotspot;
    }

    @Override
    public void initView() {
        tvTitle.setText("热点");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        easyLayout.setEnableRefresh(false);
        easyLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so the first load-more asks for page 2 and the next
                // for page 3.
                curPage++;
                getNetData();
            }
        });
    }

    @Override
    public void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotspotHistoryAdapter(R.layout.item_hotspot_history, new ArrayList<Map.Entry<String, List<HotspotEntity>>>());
        rvContent.setAdapter(adapter);
        getNetData();
    }

    private void getNetData() {
        RetrofitManager
                .create(InfomationApi.class)
                .hotNews("HotNews", PAGE_SIZE, curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        // Load-more is ended before parsing, so the footer stops even when the
                        // body fails to parse.
                        if (easyLayout.isLoading()) easyLayout.finishLoadMore();
                        try {
                            JSONObject json = new JSONObject(map);
                            // The hotNewsVos value is read back as a JSON string, and fastjson
                            // parses it into entities.
                            List<HotspotEntity> list = JSON.parseArray(json.getString("hotNewsVos"), HotspotEntity.class);
                            // A short page is the last one.
                            if (list.size() < PAGE_SIZE) easyLayout.setNoMoreData(true);
                            parseData(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errno, String description) {
                        if (easyLayout.isLoading()) easyLayout.finishLoadMore();
                        Toast.makeText(HotspotActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Files each item under the "MM-dd" of its time ("yyyy-MM-dd HH:mm"); an item whose time does
     * not parse is left out.
     */
    private void parseData(List<HotspotEntity> list) {
        // Only the leading date part is parsed, because DateFormat.parse(String) stops where the
        // pattern ends and ignores the rest, so a time with hours and minutes still yields its
        // day.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat out = new SimpleDateFormat("MM-dd");
        for (HotspotEntity entity : list) {
            try {
                // The key holds only month and day, two digits each, so items from different years
                // on the same month and day share one group.
                String day = out.format(in.parse(entity.getTime()));
                List<HotspotEntity> dayList = dayMap.get(day);
                if (dayList == null) {
                    dayList = new ArrayList<>();
                    dayMap.put(day, dayList);
                }
                dayList.add(entity);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A new list of the map's entries; their value lists are the ones held in dayMap, so later
        // pages extend them in place before the next redraw.
        adapter.replaceData(new ArrayList<>(dayMap.entrySet()));
    }
}
