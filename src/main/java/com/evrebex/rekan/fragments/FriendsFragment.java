/*
 * Shows a paged list of friends fetched 10 at a time and lets the user send a wake-up notice to
 * one of them. initData builds the list and asks for page 1; each load-more gesture then asks for
 * the next page, and getNetData appends the results to friendList for the adapter to display. A
 * tap on a row child opens a confirm dialog that leads to awakeFriend. A successful wake is posted
 * on EventBus, so onMessageEvent marks that friend in every registered instance. Setting isawaken
 * to "1" on a friend blocks repeat taps on it.
 */
package com.evrebex.rekan.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.FriendsAdapter;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.base.BaseLazyFragment;
import com.evrebex.rekan.entities.FriendsEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.DialogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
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
import org.json.JSONObject;

public class FriendsFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_blank_hint)
    TextView tvBlankHint;
    @BindView(R.id.easyLayout)
    SmartRefreshLayout easyLayout;

    private FriendsAdapter adapter;
    /**
     * Page most recently requested, shared by getNetData and the load-more listener; it stays at 1
     * or above.
     */
    private int curPage = 1;
    /**
     * List kind sent with every request; "1" also selects the empty-list hint about friends that
     * can be woken.
     */
    private String type;
    /**
     * Row data. The click handlers look friends up here by adapter position, so they rely on this
     * being the list the adapter appends to.
     */
    private List<FriendsEntity.ParentRelationVosBean> friendList;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Requires an arguments bundle; a missing "type" key falls back to "1".
        type = getArguments().getString("type", "1");
        friendList = new ArrayList<>();
        // Pull-to-refresh is off, so the list only grows through load-more and is never reloaded
        // from page 1.
        easyLayout.setEnableRefresh(false);
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        DividerItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider));
        rvContent.addItemDecoration(decoration);
        adapter = new FriendsAdapter(R.layout.item_friend, friendList);
        rvContent.setAdapter(adapter);
        getNetData();
        adapter.setOnItemChildClickListener(this);
        easyLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // curPage is advanced before the request, so page numbers start at 1 and rise by
                // one per load; a failed load steps it back.
                curPage++;
                getNetData();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // position indexes friendList directly.
        final FriendsEntity.ParentRelationVosBean friend = friendList.get(position);
        // A friend already marked "1" gets no dialog.
        if (TextUtils.equals(friend.getIsawaken(), "1")) {
            return;
        }
        // Marked before the dialog opens, so another tap on the same row returns early. Cancelling
        // or a failed request sets it back to "0".
        friend.setIsawaken("1");
        DialogUtil.showNormalDialog(mActivity, "唤醒好友后可获得金币奖励\n您确定要发送通知唤醒好友吗？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friend.setIsawaken("0");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming starts the request; the row stays marked "1" until a reply says
                // otherwise.
                awakeFriend(position);
            }
        });
    }

    /**
     * Runs on the main thread for each Message.FRIENDS event. params must hold a boxed Integer,
     * which is what awakeFriend posts, or the cast throws. Every registered instance marks its own
     * copy of the friend with that id and rebinds all rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.type == Message.FRIENDS && adapter != null && friendList != null) {
            for (FriendsEntity.ParentRelationVosBean friend : friendList) {
                if (friend.getId() == (int) messageEvent.params) {
                    friend.setIsawaken("1");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests page curPage of the current type with 10 rows per page. The subscription is dropped
     * when the view is destroyed, so no callback touches released views.
     */
    private void getNetData() {
        RetrofitManager.create(ActivityApi.class)
                .friendsList("FriendsList", 10, type, curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new CommonObserver<FriendsEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Load-more is finished on both the error and the success path so the
                        // footer stops spinning.
                        if (easyLayout.isLoading()) easyLayout.finishLoadMore();
                        // The page was not loaded, so the next load-more asks for it again.
                        if (curPage > 1) curPage--;
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(FriendsEntity friendsEntity) {
                        if (easyLayout.isLoading()) easyLayout.finishLoadMore();
                        if (friendsEntity.isResult()) {
                            // The blank hint appears only when page 1 comes back empty; a later
                            // empty page just stops paging.
                            if (curPage == 1 && friendsEntity.getParentRelationVos().size() == 0) {
                                tvBlankHint.setVisibility(View.VISIBLE);
                                tvBlankHint.setText(TextUtils.equals(type, "1") ? "暂时没有可唤醒好友哦" : "暂时没有好友哦");
                            }
                            if (friendsEntity.getParentRelationVos().size() == 0) {
                                easyLayout.setNoMoreData(true);
                            }
                            // A short page ends paging. For example, 7 rows gives 7 < 10, so no
                            // further load-more fires; an empty page also meets the earlier check.
                            if (friendsEntity.getParentRelationVos().size() < 10) {
                                easyLayout.setNoMoreData(true);
                            }
                            // Appends rather than replaces, matching the page-by-page loading.
                            adapter.addData(friendsEntity.getParentRelationVos());
                            // The description line is hidden whenever the response has no btext,
                            // and updated on each successful page.
                            if (TextUtils.isEmpty(friendsEntity.getBtext())) {
                                tvDesc.setVisibility(View.GONE);
                            } else {
                                tvDesc.setVisibility(View.VISIBLE);
                                tvDesc.setText(friendsEntity.getBtext());
                            }
                        } else {
                            // A response with result false is handled like an error: the page
                            // number steps back and the server message is shown.
                            if (curPage > 1) curPage--;
                            Toast.makeText(mActivity, friendsEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * bean is captured so the callbacks update the friend that was confirmed, even if more rows
     * are appended in the meantime.
     */
    private void awakeFriend(int index) {
        final FriendsEntity.ParentRelationVosBean bean = friendList.get(index);
        RetrofitManager.create(ActivityApi.class)
                .awakenFriend("AwakenFriend", bean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        bean.setIsawaken("0");
                    }

                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        try {
                            // Wrapping the map as JSON makes getBoolean and getString throw when a
                            // key is missing or has the wrong type, and the catch then treats the
                            // reply as a failure.
                            JSONObject jsonData = new JSONObject(result);
                            boolean success = jsonData.getBoolean("result");
                            String message = jsonData.getString("message");
                            if (success) {
                                // The bean is already "1"; the event makes every registered list,
                                // this one included, mark the friend with this id and redraw.
                                EventBus.getDefault().post(new MessageEvent(Message.FRIENDS, bean.getId()));
                            } else {
                                bean.setIsawaken("0");
                            }
                            // The server message is shown both on success and on refusal.
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            bean.setIsawaken("0");
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears down the view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
