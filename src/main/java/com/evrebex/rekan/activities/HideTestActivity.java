/*
 * Fills a tester page with values read once in initData (app version, the APP_CHANNEL meta-data,
 * the device fingerprint and the current user id), one per line; the toolbar arrow closes it.
 */
package com.evrebex.rekan.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.Utils;

/**
 * Hidden page for testers: the app version, channel, device id and user id the app holds.
 */
public class HideTestActivity extends BaseActivity {

    @Override
    public int setLayoutId() {
        return R.layout.activity_hide_test;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("测试信息");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Set as the action bar so the toolbar's navigation arrow is shown and gets the listener
        // below.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Read only when the page opens, so for a guest the user id shows whatever Constants.userId
     * holds at that moment, and nothing refreshes it later.
     */
    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_info)).setText("版本：" + Utils.getAppVersion()
                + "\n渠道：" + Utils.getMetaData("APP_CHANNEL")
                + "\n设备ID：" + Utils.fingerPrint(this)
                + "\n用户ID：" + Constants.userId);
    }
}
