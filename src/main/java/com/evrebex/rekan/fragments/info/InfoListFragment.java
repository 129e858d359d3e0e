/*
 * Shows one news channel as a paged list with an optional hot-topics header, and reports ad clicks
 * and impressions. initData fills the list from a JSON cache in the arguments or from the network.
 * For the local channel it first asks for location permission through the dispatcher. getNetData
 * serves the first load, pull-to-refresh and load-more: a refresh prepends items, other calls
 * append, and the response version decides whether the header stays. onDestroyView releases ad
 * views and listeners and sets the refresh layout to null, which late network callbacks use as the
 * sign that the view is gone.
 */
package com.evrebex.rekan.fragments.info;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.info.InfoDetailActivity;
import com.evrebex.rekan.adapters.HotspotAdapter;
import com.evrebex.rekan.adapters.InfoListAdapter;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseLazyFragment;
import com.evrebex.rekan.entities.HotspotEntity;
import com.evrebex.rekan.entities.InfoEntity;
import com.evrebex.rekan.utils.AdDotUtil;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.MyLoadMoreView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class InfoListFragment extends BaseLazyFragment {

    private SmartRefreshLayout easyLayout;
    private RecyclerView rv_content;

    private List<InfoEntity> infoEntityList;
    private LinearLayoutManager layoutManager;
    private InfoListAdapter infoListAdapter;

    private String id;
    private String name;

    /**
     * -1 means no response has been handled yet, so the first successful response always builds
     * the header.
     */
    private int hotspotVersion = -1;

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView, so every time a view is created it
        // registers once.
        EventBus.getDefault().register(this);
        easyLayout = view.findViewById(R.id.easyLayout);
        rv_content = view.findViewById(R.id.rv_content);

        // Turns off the refresh layout's own pull-up loading. Paging is driven by the adapter's
        // load-more listener below.
        easyLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();

        id = bundle.getString("id");
        name = bundle.getString("name");
        // Raw JSON of a page saved by parseData. When it is present, the list is rebuilt from it
        // without a request.
        String dataCache = bundle.getString("data");

        // With no channel id nothing is set up: the list, adapter and listeners stay null, and
        // onDestroyView checks for that.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        infoEntityList = new ArrayList<>();

        if (!TextUtils.isEmpty(dataCache)) {
            infoEntityList.addAll(JSONObject.parseArray(dataCache, InfoEntity.class));
        } else {
            //本地栏目仅获取本地地址接口
            if (TextUtils.equals(name, "本地")) {
                // The dispatcher checks location permission and calls getLocalNetData either now
                // or after the user grants it.
                InfoListFragmentPermissionsDispatcher.getLocalNetDataWithPermissionCheck(this);
            } else {
                getNetData(false);
            }
        }

        layoutManager = new LinearLayoutManager(mActivity);
        rv_content.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider));
        rv_content.addItemDecoration(decoration);

        // The adapter is built on infoEntityList, and the click and scroll handlers index that
        // list by position.
        infoListAdapter = new InfoListAdapter(infoEntityList);
        rv_content.setAdapter(infoListAdapter);
        infoListAdapter.setEmptyView(getEmptyView());

        easyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNetData(true);
            }
        });

        easyLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getNetData(false);
            }
        });

        infoListAdapter.setLoadMoreView(new MyLoadMoreView());
        // Load-more stays off while the first page does not fill the screen.
        infoListAdapter.disableLoadMoreIfNotFullPage(rv_content);

        infoListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil.i("onLoadMoreRequested:加载");
                getNetData(false);
            }
        }, rv_content);

        infoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated clicks on the same view within the throttle window are dropped.
                if (AntiShakeUtil.isInvalidClick(view)) return;

                InfoEntity item = infoEntityList.get(position);

                // Types below 6 are articles. An article is marked read and opened in the detail
                // screen with source "1". If it carries ad content, a click report is also sent
                // with its click URLs. All other types open in the ad screen.
                if (item.getItemType() < 6) {
                    item.setRead(true);
                    infoListAdapter.notifyDataSetChanged();

                    Intent intent = new Intent(mActivity, InfoDetailActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("userId", Constants.userId);
                    intent.putExtra("source", "1");
                    mActivity.startActivity(intent);

                    if (item.getAdContent() != null) {
                        AdDotUtil.getInstance().adDot("1", "2", "1", item.getAdContent().getClickAdUrlArray());
                    }
                } else {
                    Intent intent = new Intent(mActivity, AdActivity.class);
                    intent.putExtra("url", item.getUrl());
                    mActivity.startActivity(intent);
                }

            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Turns the first visible adapter position into an index in infoEntityList by
                // removing header rows. Example: with one header showing at the top, 0 - 1 = -1,
                // so the loop starts at child 1, which maps to list index 0.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - infoListAdapter.getHeaderLayoutCount();
                for (int i = Math.max(0, -firstVisiblePosition); i < rv_content.getChildCount(); i++) {
                    // Stops once the child index runs past the data, for example at the load-more
                    // footer.
                    if (infoEntityList.size() <= firstVisiblePosition + i) {
                        return;
                    }
                    InfoEntity infoEntity = infoEntityList.get(firstVisiblePosition + i);
                    // Only types 6 to 9 are tracked for impressions, and isDot makes each item
                    // report just once.
                    if (infoEntity.getItemType() < 6 || infoEntity.getItemType() > 9 || infoEntity.isDot()) {
                        continue;
                    }

                    View childView = rv_content.getChildAt(i);
                    Rect r = new Rect();
                    childView.getLocalVisibleRect(r);
                    // An item counts as seen when more than half its height is visible. Example: a
                    // 300 px row needs at least 151 px on screen.
                    if (r.height() > childView.getHeight() / 2) {
                        infoEntity.setDot(true);
                        // Collects the item's own impression URL plus any ad impression URLs. The
                        // report is sent even if this list stays empty.
                        List<String> dotList = new ArrayList<>();
                        if (!TextUtils.isEmpty(infoEntity.getShowImpressionUrl())) {
                            dotList.add(infoEntity.getShowImpressionUrl());
                        }
                        if (infoEntity.getAdContent() != null && infoEntity.getAdContent().getShowAdUrlArray() != null && infoEntity.getAdContent().getShowAdUrlArray().size() > 0) {
                            dotList.addAll(infoEntity.getAdContent().getShowAdUrlArray());
                        }
                        AdDotUtil.getInstance().adDot("1", "1", "1", dotList);
                    }
                }
            }

        });
    }

    private View getEmptyView() {
        return View.inflate(mActivity, R.layout.info_blank_view, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Jumps back to the top and starts a refresh, which reaches getNetData(true) through the
        // refresh listener.
        if (event.type == Message.INFOMATION) {
            rv_content.scrollToPosition(0);
            easyLayout.autoRefresh();
        }
    }

    public void getLocalNetData() {
        // Location is requested before the fetch. The request in getNetData carries only the
        // channel id, the platform and the network type.
        Utils.getLocation(mActivity);
        getNetData(false);
    }

    public void showDenied() {
        Toast.makeText(mActivity, "无法获得权限", Toast.LENGTH_SHORT).show();
    }

    public void showNeverAskAgain() {
        Utils.showNeverAskAgain(mActivity, "应用权限被拒绝,请在设置中开启手机定位权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which fetches only for its own request code and only
        // when every permission was granted.
        InfoListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * When isRefresh is true, the returned page is prepended and the header may be rebuilt; when
     * false, the page is appended. The subscription is disposed when the view is destroyed.
     */
    public void getNetData(final boolean isRefresh) {

        RetrofitManager.create(InfomationApi.class).singleChannelDetail(
                "SingleChannelDetail",
                id,
                "android",
                Utils.getNetType()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new CommonObserver<Map<String, Object>>() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The layout is null after onDestroyView, so late results are ignored.
                        if (easyLayout == null) return;
                        // Ends whichever operation is running. A failed refresh just stops
                        // spinning, and a failed load-more shows its failure state.
                        if (easyLayout.isRefreshing()) {
                            easyLayout.finishRefresh();
                        } else if (infoListAdapter.isLoading()) {
                            infoListAdapter.loadMoreFail();
                        }
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> hashMap) {
                        if (easyLayout == null) return;

                        // The refresh and load-more indicators are reset before parsing, so they
                        // stop even when result is false or the JSON throws.
                        easyLayout.finishRefresh();
                        if (infoListAdapter.isLoading()) {
                            infoListAdapter.loadMoreComplete();
                            infoListAdapter.setEnableLoadMore(true);
                            infoListAdapter.disableLoadMoreIfNotFullPage(rv_content);
                        }

                        try {
                            // A missing key throws JSONException, which is only printed, and the
                            // list then stays unchanged. This covers result and message always,
                            // and version, hotNewsVos and infoEntities when result is true.
                            org.json.JSONObject json = new org.json.JSONObject(hashMap);
                            boolean result = json.getBoolean("result");
                            String message = json.getString("message");
                            if (result) {
                                int version = json.getInt("version");
                                LogUtil.i("onResponse: version=" + version);
                                // Example: the first response has version 3, so the header is
                                // built and hotspotVersion becomes 3. A later refresh with version
                                // 4 calls parseHeader, which adds nothing while a header exists. A
                                // load-more, or a refresh still at version 3, removes the header
                                // and posts a HOTSPOT event.
                                if (hotspotVersion == -1 || (version > hotspotVersion && isRefresh)) {
                                    hotspotVersion = version;
                                    String hotspot = json.getString("hotNewsVos");
                                    parseHeader(hotspot);
                                } else {
                                    if (infoListAdapter.getHeaderLayoutCount() > 0) {
                                        infoListAdapter.removeAllHeaderView();
                                        EventBus.getDefault().post(new MessageEvent(Message.HOTSPOT, null));
                                    }
                                }

                                String info = json.getString("infoEntities");
                                parseData(info, isRefresh);

                                if (easyLayout.isRefreshing()) {
                                    easyLayout.finishRefresh();
                                } else if (infoListAdapter.isLoading()) {
                                    infoListAdapter.loadMoreComplete();
                                    infoListAdapter.setEnableLoadMore(true);
                                    infoListAdapter.disableLoadMoreIfNotFullPage(rv_content);
                                }
                            } else {
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void parseHeader(String hotspots) {
        // At most one header is added; an existing header is kept as it is.
        if (infoListAdapter.getHeaderLayoutCount() > 0) return;
        if (TextUtils.isEmpty(hotspots)) return;
        List<HotspotEntity> hotspotList = JSONObject.parseArray(hotspots, HotspotEntity.class);
        // An empty hot-topic list leaves the list without a header.
        if (hotspotList == null || hotspotList.size() == 0) return;
        View hotspotHeader = View.inflate(mActivity, R.layout.hotspot_header, null);
        TextView tv_hotspot = hotspotHeader.findViewById(R.id.tv_time);
        RecyclerView rv_hotspot = hotspotHeader.findViewById(R.id.rv_hotspot);

        if (hotspotList.size() > 0) {
            // The first entry's time labels the whole header.
            tv_hotspot.setText(hotspotList.get(0).getTime());
        }
        rv_hotspot.setLayoutManager(new LinearLayoutManager(mActivity));
        HotspotAdapter adapter = new HotspotAdapter(R.layout.item_hotspot, hotspotList, false);
        rv_hotspot.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reports the click without lifecycle binding, and the outcome is only logged. The
                // link then opens in the ad screen marked as "hotspot".
                hotspotClick(hotspotList.get(position).getId());

                Intent intent = new Intent(mActivity, AdActivity.class);
                intent.putExtra("url", hotspotList.get(position).getUrl());
                intent.putExtra("type", "hotspot");
                mActivity.startActivity(intent);
            }
        });

        infoListAdapter.addHeaderView(hotspotHeader);
    }

    private void hotspotClick(String id) {

        RetrofitManager.create(InfomationApi.class).hotNewClick(
                "HotNewClick",
                id,
                "1"
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.i("onError点击热点  " + errorMsg);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> hashMap) {
                        LogUtil.i("onSuccess点击热点");
                    }
                });

    }

    /**
     * A refresh caches the new page in the arguments and inserts it above the existing items. A
     * later page is cached only if the list was empty, so the cache holds either the first page or
     * the latest refresh.
     */
    private void parseData(String data, boolean isRefresh) throws JSONException {
        List<InfoEntity> list = JSONObject.parseArray(data, InfoEntity.class);
        if (isRefresh) {
            getArguments().putString("data", data);
            infoListAdapter.addData(0, list);
            infoListAdapter.notifyDataSetChanged();
        } else {
            if (infoEntityList.size() == 0) {
                getArguments().putString("data", data);
            }

            infoListAdapter.addData(list);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_info_list;
    }

    /**
     * Ad views are released before listeners are cleared. Types 1001 and 1002 hold views from the
     * two ad SDKs. A failed cast or a null view is caught and logged, so the remaining ads are
     * still released.
     */
    @Override
    public void onDestroyView() {

        //释放广告
        if (infoEntityList != null && infoEntityList.size() > 0) {
            for (InfoEntity infoEntity : infoEntityList) {
                if (infoEntity.getItemType() == 1001) {
                    try {
                        LogUtil.i("销毁了一个穿山甲广告");
                        TTNativeExpressAd ad = (TTNativeExpressAd) infoEntity.getAdView();
                        ad.destroy();
                    } catch (Exception e) {
                        LogUtil.i(e.getMessage());
                    }
                } else if (infoEntity.getItemType() == 1002) {
                    try {
                        LogUtil.i("销毁了一个广点通广告");
                        NativeExpressADView ad = (NativeExpressADView) infoEntity.getAdView();
                        ad.destroy();
                    } catch (Exception e) {
                        LogUtil.i(e.getMessage());
                    }
                }
            }
        }

        if (easyLayout != null) {
            easyLayout.setOnRefreshListener(null);
            easyLayout.setOnLoadMoreListener(null);
            // Setting the layout to null tells pending network callbacks to return early.
            easyLayout = null;
        }
        if (infoListAdapter != null) {
            infoListAdapter.setOnLoadMoreListener(null);
            infoListAdapter.setOnItemClickListener(null);
        }
        // Unregistered before the super call, so no events reach a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
