/*
 * Shows a web page whose address comes from the intent's url extra, in a WebView with JavaScript
 * and DOM storage enabled. The page's own title replaces the toolbar text whenever it is not
 * empty. An animated loading image is shown from the start and hidden once the page finishes
 * loading.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.wv_content)
    WebView wvContent;

    @Override
    public int setLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initData() {
        this.wvContent.getSettings().setJavaScriptEnabled(true);
        this.wvContent.getSettings().setDomStorageEnabled(true);
        Intent intent = getIntent();
        // Without an intent nothing is loaded, so onPageFinished never fires and the loading image
        // stays visible.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            this.wvContent.loadUrl(url);
        }
        this.wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title leaves the text already shown in place instead of blanking it.
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                AgreementActivity.this.tvTitle.setText(title);
            }
        });
        this.wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AgreementActivity.this.ivLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initView() {
        // The title is blanked before setSupportActionBar, so the action bar shows no label of its
        // own and tvTitle is the only title.
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.this.finish();
            }
        });
        // The loading image goes into ivLoading here and stays until onPageFinished hides the
        // view.
        Glide.with(this).load(R.drawable.loading).into(this.ivLoading);
    }
}
