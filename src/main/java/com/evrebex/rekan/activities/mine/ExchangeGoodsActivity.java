package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;

/**
 * The goods shop page from the "url" extra.
 */
public class ExchangeGoodsActivity extends BaseActivity {

    @Override
    public int setLayoutId() {
        return R.layout.activity_exchange_goods;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("兑换商品");
        Toolbar toolbar = findViewById(R.id.toolbar);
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
        WebView wvContent = findViewById(R.id.wv_content);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        // Links of the shop open in this view rather than in a browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(getIntent().getStringExtra("url"));
    }
}
