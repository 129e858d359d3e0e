/*
 * Shows a paged list of gold or cash account records, chosen by the intent's type extra, with
 * pull-to-refresh and load-more. initData sets the title, attaches an adapter and fetches the
 * first page. The load-more listener advances curPage, while the refresh listener resets it to 1
 * and clears the list and dateSet before fetching again. getNetData asks the account API for 20
 * records of the current page on an IO thread and handles the reply on the main thread. There
 * parseData marks the first record of each day as a header and appends the page.
 */
package com.evrebex.rekan.activities.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.AccountDetailAdapter;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.AccountDetailEntity;
import com.evrebex.rekan.entities.RecordBean;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountDetailActivity extends BaseActivity {
    private AccountDetailAdapter adapter;
    /**
     * Holds the date keys already marked as headers across the pages of the list; a pull-to-refresh
     * clears it.
     */
    private Set<String> dateSet = new HashSet<>();

    @BindView(R.id.easyLayout)
    SmartRefreshLayout easyLayout;
    private ArrayList<RecordBean> recordList;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Becomes null if the intent has no type extra; any value other than gold then leaves the
     * title empty and falls through to the cash request and cash records.
     */
    private String type = "";
    /**
     * One-based number of the page last requested; each failed or rejected request steps it back
     * by one.
     */
    private int curPage = 1;
    private String title = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    public void initView() {
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        this.type = getIntent().getStringExtra("type");
        if (TextUtils.equals(this.type, "gold")) {
            this.title = "金币明细";
            this.tvTitle.setText("金币明细");
        } else if (TextUtils.equals(this.type, "cash")) {
            this.title = "现金明细";
            this.tvTitle.setText("现金明细");
        }
        this.recordList = new ArrayList<>();
        this.rvContent.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new AccountDetailAdapter(R.layout.item_account_detail, this.recordList);
        this.rvContent.setAdapter(this.adapter);
        getNetData();
        this.easyLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the page asked for follows the last one
                // loaded, and a failure undoes the step.
                AccountDetailActivity.this.curPage++;
                AccountDetailActivity.this.getNetData();
            }
        });
        this.easyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The seen dates must be reset along with the records, otherwise the first record
                // of each day on the new page 1 would find its date already in dateSet and lose
                // its header mark.
                AccountDetailActivity.this.recordList.clear();
                if (AccountDetailActivity.this.dateSet != null) {
                    AccountDetailActivity.this.dateSet.clear();
                }
                AccountDetailActivity.this.adapter.notifyDataSetChanged();
                AccountDetailActivity.this.curPage = 1;
                AccountDetailActivity.this.getNetData();
            }
        });
    }

    private void getNetData() {
        // The action name picks the server query by type, 20 is the page size, and bindUntilEvent
        // disposes the subscription when the activity is destroyed so no callback reaches its
        // views afterwards.
        RetrofitManager.create(AccountApi.class).accountDetail(TextUtils.equals(this.type, "gold") ? "GoldDetail" : "CashDetail", 20, this.curPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new CommonObserver<AccountDetailEntity>() {
            @Override
            public void onError(String code, String msg) {
                // Only the gesture in progress is ended, and refreshing is checked before loading
                // if both report true.
                if (AccountDetailActivity.this.easyLayout.isRefreshing()) {
                    AccountDetailActivity.this.easyLayout.finishRefresh();
                } else if (AccountDetailActivity.this.easyLayout.isLoading()) {
                    AccountDetailActivity.this.easyLayout.finishLoadMore();
                }
                // Stepped back so the next load-more asks for the page that failed again.
                AccountDetailActivity.this.curPage--;
                Toast.makeText(AccountDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AccountDetailEntity accountDetailEntity) {
                if (AccountDetailActivity.this.easyLayout.isRefreshing()) {
                    AccountDetailActivity.this.easyLayout.finishRefresh();
                } else if (AccountDetailActivity.this.easyLayout.isLoading()) {
                    AccountDetailActivity.this.easyLayout.finishLoadMore();
                }
                // A reply with result false is still delivered here, and its message is shown
                // instead of data; the page is asked for again.
                if (accountDetailEntity.isResult()) {
                    AccountDetailActivity.this.parseData(accountDetailEntity);
                } else {
                    AccountDetailActivity.this.curPage--;
                    Toast.makeText(AccountDetailActivity.this, accountDetailEntity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void parseData(AccountDetailEntity result) {
        // A gold type reads goldRecordvos and any other type reads the withdraw records of the
        // same entity.
        List<RecordBean> recordList = TextUtils.equals(this.type, "gold") ? result.getGoldRecordvos() : result.getWithdrawRecordVos();
        // An empty or missing page switches load-more off, and any non-empty page switches it on
        // again, even one with fewer than 20 records.
        if (recordList == null || recordList.size() == 0) {
            this.easyLayout.setNoMoreData(true);
        } else {
            this.easyLayout.setNoMoreData(false);
        }
        if (recordList != null && recordList.size() > 0) {
            // The first record of each day is marked as a date header
            for (RecordBean recordBean : recordList) {
                String date = recordBean.getDate();
                // Only the part before the first space is kept as the day key, so records of one
                // day at different times share a key; a date with no space keeps the whole string.
                String dateStr = date.split(" ")[0];
                // Example: page 1 holds days A, A, B and page 2 holds B, C. Headers go on the
                // first A, the first B and C, while the B on page 2 stays unmarked because B is
                // already in dateSet.
                if (!this.dateSet.contains(dateStr)) {
                    this.dateSet.add(dateStr);
                    // "0" flags this record as the first of its day in the list.
                    recordBean.setIsHead("0");
                }
            }
            this.adapter.addData(recordList);
        }
    }
}
