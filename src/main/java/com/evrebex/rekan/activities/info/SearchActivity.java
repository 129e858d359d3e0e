/*
 * Lets the user type a query or pick a suggested keyword, then opens SearchResultActivity with a
 * web-search URL built from it. initData lays the keywords out in wrapping rows and fetches them.
 * The same response carries chargingName, which is kept in a field, saved to preferences and
 * placed in every search URL. The change button fetches the keywords again. The search button, the
 * keyboard's search action and a keyword tap all end in search().
 */
package com.evrebex.rekan.activities.info;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.KeywordAdapter;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.StatusBarUtil;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.SpaceItemDecoration;
import com.evrebex.rekan.utils.SpKeys;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements
        BaseQuickAdapter.OnItemClickListener,
        TextView.OnEditorActionListener {

    @BindView(R.id.ll_view)
    LinearLayout ll_view;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_keyword)
    RecyclerView rvKeyword;
    @BindView(R.id.ll_keyword)
    LinearLayout llKeyword;

    private KeywordAdapter adapter;
    private List<String> keywordList;
    /**
     * Filled from the keyword response and empty until it arrives; search falls back to a fixed
     * value while it is empty.
     */
    private String chargingName = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        // The cast only holds while ll_view's parent is a FrameLayout. The top margin equal to the
        // status bar height keeps the content below the status bar.
        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) ll_view.getLayoutParams();
        llParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        ll_view.setLayoutParams(llParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the results screen brings the keyboard back up.
        Utils.showKeyboard(etContent);
    }

    @Override
    public void initData() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // ROW with FLEX_START flows the keyword chips left to right and wraps them onto new lines.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvKeyword.setLayoutManager(flexboxLayoutManager);
        // Five dp of spacing, converted to pixels for this device.
        rvKeyword.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(this, 5.0F), 0));
        keywordList = new ArrayList<>();
        adapter = new KeywordAdapter(R.layout.item_keyword, keywordList);
        rvKeyword.setAdapter(adapter);
        getNetData();
        adapter.setOnItemClickListener(this);
        etContent.setOnEditorActionListener(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                String content = etContent.getText().toString();
                // Empty text shows a prompt instead of searching; whitespace-only input is not
                // empty and is searched as it is.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    search(content);
                }
                break;
            case R.id.tv_change:
                // Fetching again replaces the chips with whatever the server sends next.
                getNetData();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (AntiShakeUtil.isInvalidClick(view)) return;
        search(keywordList.get(position));
    }

    private void getNetData() {
        RetrofitManager
                .create(InfomationApi.class)
                .searchIndex("SearchIndex")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        try {
                            JSONObject json = new JSONObject(map);
                            boolean result = json.getBoolean("result");
                            if (result) {
                                // Read only when result is true; a false result leaves both the
                                // chips and chargingName as they were.
                                chargingName = json.getString("chargingName");
                                // Also stored under the key SpKeys.CHARGING_NAME.
                                SpUtils.putString(SearchActivity.this, SpKeys.CHARGING_NAME, chargingName);
                                String keywords = json.getString("keywords");
                                if (TextUtils.isEmpty(keywords)) {
                                    // INVISIBLE hides the keyword section but keeps its space in
                                    // the layout.
                                    llKeyword.setVisibility(View.INVISIBLE);
                                } else {
                                    // The keywords arrive as one comma-separated string; for
                                    // example, "a,b,c" gives three chips.
                                    String[] split = keywords.split(",");
                                    if (split != null && split.length > 0) {
                                        adapter.replaceData(Arrays.asList(split));
                                    } else {
                                        llKeyword.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Left empty: a failed fetch leaves the keyword section as it was and shows no
                    // message.
                    @Override
                    public void onError(String errno, String description) {

                    }
                });
    }

    private void search(String content) {
        LogUtil.i("search: keyword = " + content);
        Intent intent = new Intent(this, SearchResultActivity.class);
        // When chargingName is empty, because the keyword response has not arrived or failed, it
        // is set to a fixed value, which also stays in the field.
        if (TextUtils.isEmpty(chargingName))
            chargingName = "1023235a";
        // the keyword is encoded so characters like '&' or '#' stay part of the query
        intent.putExtra("url", "https://www.baidu.com/s?from=" + chargingName + "&wd=" + Uri.encode(content));
        // The raw, unencoded keyword is passed separately from the URL.
        intent.putExtra("keyword", content);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled; returning false for other actions, or after the
        // empty-input toast, leaves the default behaviour in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return false;
            }
            search(content);
            // Returning true marks the action as consumed.
            return true;
        }
        return false;
    }
}
