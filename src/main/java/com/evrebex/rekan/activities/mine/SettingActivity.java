/*
 * Builds the settings screen. One click handler dispatches on the tapped row's id: it opens
 * feedback, opens either agreement page by passing its URL to AgreementActivity, clears the cache
 * and re-reads its size, or copies the QQ group number. The cache size is read at start. The QQ
 * number is fetched once and kept only in its TextView, which the copy action reads back.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.Api;
import com.evrebex.rekan.apis.MineApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CacheUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.Utils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings: feedback, the user and privacy agreements, the cache size and its clearing, and the
 * QQ fan group number (FansQQ), which a tap copies.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCacheSize;
    /**
     * Also the only store of the fetched QQ number; the copy action reads it from here.
     */
    private TextView tvQQ;

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCacheSize = findViewById(R.id.tv_cache_size);
        tvQQ = findViewById(R.id.tv_qq);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.ll_privacy_agreement).setOnClickListener(this);
        findViewById(R.id.ll_cache).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Computed on the main thread when the screen opens.
        tvCacheSize.setText(CacheUtil.getTotalCacheSize(this));
        // Until this succeeds, tvQQ keeps its layout text. On error only a toast appears and the
        // number is not fetched again.
        RetrofitManager.create(MineApi.class).fansQQ("FansQQ")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        try {
                            tvQQ.setText(new JSONObject(data).getString("qq"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every row in initView shares this listener, so a new row needs both a setOnClickListener
        // call and a case here.
        switch (v.getId()) {
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.ll_user_agreement:
                Intent intentU = new Intent(this, AgreementActivity.class);
                // Both agreement rows open the same activity and differ only in the "url" extra.
                intentU.putExtra("url", Api.USER_AGREEMENT);
                startActivity(intentU);
                break;
            case R.id.ll_privacy_agreement:
                Intent intentP = new Intent(this, AgreementActivity.class);
                intentP.putExtra("url", Api.PRIVACY_AGREEMENT);
                startActivity(intentP);
                break;
            case R.id.ll_cache:
                // The size is read again right after clearing, so the row shows the size that is
                // left.
                CacheUtil.clearAllCache(this);
                tvCacheSize.setText(CacheUtil.getTotalCacheSize(this));
                break;
            case R.id.ll_qq:
                // Copies whatever tvQQ shows; when it is empty, for example before the fetch fills
                // it, the tap does nothing.
                String qq = tvQQ.getText().toString();
                if (!TextUtils.isEmpty(qq)) {
                    // Toasts the copy itself.
                    Utils.copyToClipboard(qq);
                }
                break;
            default:
                break;
        }
    }
}
