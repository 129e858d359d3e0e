package com.evrebex.rekan.activities.info;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;

/**
 * Search results: the "keyword" extra is the title and the "url" extra (a search URL built by
 * SearchActivity or an article's "搜索" action) is shown in the WebView.
 */
public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_content)
    WebView wvContent;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initView() {
        toolbar.setTitle("");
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
        tvTitle.setText(getIntent().getStringExtra("keyword"));
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        // Result links open inside this WebView instead of an outside browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(getIntent().getStringExtra("url"));
    }
}
