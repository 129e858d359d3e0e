/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more, and
 * copies a record's order number when a child view of a row is clicked. initData sets up the list,
 * adapter and divider, fetches page 1, then hooks refresh (back to page 1, list cleared) and
 * load-more (next page). getNetData asks for ten records of curPage on an IO thread and handles
 * the reply on the main thread. The subscription is tied to the activity's DESTROY event. Both
 * reply paths close whichever spinner is running before touching curPage or the list, and
 * parseData appends a non-empty page through the adapter.
 */
package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.WithdrawRecordAdapter;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.WithdrawRecordEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.easyLayout)
    SmartRefreshLayout easyLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private WithdrawRecordAdapter adapter;
    /**
     * Handed to the adapter as its data list; refresh clears it, and onItemChildClick indexes it
     * by the clicked adapter position.
     */
    private List<WithdrawRecordEntity.WithdrawRecordVosBean> recordList;
    /**
     * One-based page number sent with each request: load-more raises it before asking, and a
     * failed request or a server-reported failure lowers it again, so a failed load-more from page
     * 1 asks for page 2 and leaves curPage back at 1.
     */
    private int curPage = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void initView() {
        tvTitle.setText("提现记录");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        recordList = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawRecordAdapter(R.layout.item_withdraw_record, recordList);
        // Shown by the adapter while it has no rows, such as before the first page arrives or
        // after a refresh clears the list.
        adapter.setEmptyView(getEmptyView());
        rvContent.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        rvContent.addItemDecoration(itemDecoration);
        adapter.setOnItemChildClickListener(this);
        // First load uses the initial curPage of 1; the listeners below only handle later user
        // gestures.
        getNetData();
        easyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 and emptying the list first makes the returned page replace
                // the old rows instead of being appended after them.
                curPage = 1;
                recordList.clear();
                adapter.notifyDataSetChanged();
                getNetData();
            }
        });
        easyLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curPage++;
                getNetData();
            }
        });
    }

    /**
     * Builds the placeholder for an empty list; the reload button is made INVISIBLE rather than
     * GONE, so it keeps its space in the layout but cannot be seen.
     */
    private View getEmptyView() {
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        TextView tvReload = emptyView.findViewById(R.id.tv_reload);
        tvReload.setVisibility(View.INVISIBLE);
        return emptyView;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 复制
        Utils.copyToClipboard(recordList.get(position).getOrderNo());
    }

    private void getNetData() {
        // Requests curPage with a page size of 10; the first argument is passed to the API
        // unchanged.
        RetrofitManager.create(AccountApi.class).withdrawDetail("WithdrawDetail", curPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<WithdrawRecordEntity>() {
                    @Override
                    public void onError(String errorCode, String msg) {
                        // Load-more is checked before refresh, and only the first spinner found
                        // running is closed.
                        if (easyLayout.isLoading())
                            easyLayout.finishLoadMore();
                        else if (easyLayout.isRefreshing())
                            easyLayout.finishRefresh();
                        // Stepped back so the next load-more asks for the page that failed again.
                        curPage--;
                        Toast.makeText(WithdrawRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(WithdrawRecordEntity recordEntity) {
                        if (easyLayout.isLoading())
                            easyLayout.finishLoadMore();
                        else if (easyLayout.isRefreshing())
                            easyLayout.finishRefresh();
                        // The request can succeed while the server reports failure; in that case
                        // its message is shown, nothing is added and the page is asked for again.
                        if (recordEntity.isResult()) {
                            parseData(recordEntity);
                        } else {
                            curPage--;
                            Toast.makeText(WithdrawRecordActivity.this, recordEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * A null or empty page marks the list as having no more data, which stops further load-more; a
     * non-empty page clears that mark and appends its records after the rows already shown.
     */
    private void parseData(WithdrawRecordEntity recordEntity) {
        if (recordEntity.getWithdrawRecordVos() == null ||recordEntity.getWithdrawRecordVos().size() == 0) {
            easyLayout.setNoMoreData(true);
        } else {
            easyLayout.setNoMoreData(false);
            adapter.addData(recordEntity.getWithdrawRecordVos());
        }
    }
}
