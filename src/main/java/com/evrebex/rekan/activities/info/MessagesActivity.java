/*
 * Lists the user's notifications page by page and opens one when tapped. initData builds an empty
 * list shared with the adapter and loads page 0. Each pull-up increments curPage and loads the
 * next ten, and parseData either appends them or steps curPage back. Tapping an unread item stamps
 * a local read time, redraws the list and sends a detail request for its pushId; every tap then
 * hands the item's click type, pushId and url to RedirectUtil. All requests are bound to DESTROY.
 */
package com.evrebex.rekan.activities.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.MessagesAdapter;
import com.evrebex.rekan.apis.MessageApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.MessagesEntity;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.RedirectUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.easyLayout)
    SmartRefreshLayout easyLayout;

    private MessagesAdapter adapter;
    /**
     * The same list object the adapter was built with, so the positions given to onItemClick index
     * into it and adapter.addData grows it.
     */
    private List<MessagesEntity.MsgDetailListBean> messageList;
    /**
     * Zero-based page index sent with every list request; only the load-more and failure paths
     * change it.
     */
    private int curPage = 0;

    @Override
    public int setLayoutId() {
        return R.layout.activity_messages;
    }

    @Override
    public void initView() {
        tvTitle.setText("通知中心");
        ivShare.setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh is off, so the list only grows through pull-up load-more and is never
        // reloaded from page 0 here.
        easyLayout.setEnableRefresh(false);
        easyLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so that getNetData sends the new page; both
                // failure paths decrement it back.
                curPage++;
                getNetData();
            }
        });
    }

    @Override
    public void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        messageList = new ArrayList<>();
        adapter = new MessagesAdapter(R.layout.item_message, messageList);
        // Shown while the list is empty; getEmptyView hides its reload text.
        adapter.setEmptyView(getEmptyView());
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        getNetData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // AntiShakeUtil filters out rapid repeat taps on the same view.
        if (AntiShakeUtil.isInvalidClick(view)) return;
        MessagesEntity.MsgDetailListBean msgDetailListBean = messageList.get(position);
        // An empty read time marks the item as unread, so the stamp and the server call happen
        // only on the first tap; later taps just redirect.
        if (TextUtils.isEmpty(msgDetailListBean.getReadTime())) {
            LogUtil.i("onItemClick: " + new Date().toString());
            // The stored read time is Date.toString of the tap moment, a local value rather than
            // one from the server.
            msgDetailListBean.setReadTime(new Date().toString());
            adapter.notifyDataSetChanged();
            //通知服务端
            notifyServer(messageList.get(position).getPushId());
        }

        // The item's click type picks the redirect target, and this map carries the pushId and url
        // it gets.
        Map<String, Object> map = new HashMap<>();
        map.put("pushId", msgDetailListBean.getPushId());
        map.put("url", msgDetailListBean.getUrl());
        RedirectUtil.getInstance().redirect(MessagesActivity.this, msgDetailListBean.getClickType(), map);
    }

    private void getNetData() {
        // The page size of 10 sent here must match the size check in parseData that ends paging.
        RetrofitManager
                .create(MessageApi.class)
                .msgList("MsgList", 10, curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<MessagesEntity>() {
                    @Override
                    public void onSuccess(MessagesEntity messagesEntity) {
                        // finishLoadMore stops the footer spinner; the isLoading check matters
                        // because the first load from initData was not started by a pull-up.
                        if (easyLayout.isLoading()) easyLayout.finishLoadMore();
                        parseData(messagesEntity);
                    }

                    @Override
                    public void onError(String errno, String description) {
                        if (easyLayout.isLoading()) easyLayout.finishLoadMore();
                        // Stepped back so the next pull-up asks for the page that failed again.
                        curPage--;
                        Toast.makeText(MessagesActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private View getEmptyView() {
        View emptyView = View.inflate(MessagesActivity.this, R.layout.empty_view, null);
        TextView tvReload = emptyView.findViewById(R.id.tv_reload);
        tvReload.setVisibility(View.INVISIBLE);
        return emptyView;
    }

    private void notifyServer(String pushId) {
        RetrofitManager.
                create(MessageApi.class).
                msgDetail("MsgDetail", pushId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        try {
                            JSONObject json = new JSONObject(map);
                            boolean result = json.getBoolean("result");
                            // A successful detail response only triggers another list redraw; the
                            // returned detail itself is not read here.
                            if (result && adapter != null)
                                adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errno, String description) {
                        Toast.makeText(MessagesActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void parseData(MessagesEntity messagesEntity) {
        // On result false nothing is appended, load-more stays enabled and the page is asked for
        // again on the next pull-up.
        if (!messagesEntity.isResult()) {
            curPage--;
            return;
        }
        // A page shorter than 10 is treated as the last one; for example, 7 items on page 2 turn
        // load-more off. A full page of 10 leaves it on, and an empty next page then ends paging.
        if (messagesEntity.getMsgDetailList().size() < 10)
            easyLayout.setNoMoreData(true);
        // addData appends to messageList and notifies the adapter, so earlier pages stay above in
        // order.
        adapter.addData(messagesEntity.getMsgDetailList());
    }
}
