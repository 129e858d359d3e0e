/*
 * Loads the bonus rules once in initData and shows their title and content. The login button is
 * shown or hidden again on each onResume, from Constants.userId. The request runs on the io
 * scheduler, its answer is handled on the main thread, and it is dropped when the activity is
 * destroyed.
 */
package com.evrebex.rekan.activities.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.RetrofitManager;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading-bonus rules (BonusNote), opened from an article's guest hint, with a login button
 * for a guest.
 */
public class BonusDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @Override
    public int setLayoutId() {
        return R.layout.activity_bonus_detail;
    }

    @Override
    public void initView() {
        // The toolbar title is emptied so only tv_title shows the heading the server sends.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity opens on top; when this screen resumes, the button's visibility is
                // checked again.
                startActivity(new Intent(BonusDetailActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return, so the button goes once the user has logged in from it.
        tvLogin.setVisibility(TextUtils.isEmpty(Constants.userId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        RetrofitManager
                .create(InfomationApi.class)
                .bonusNote("BonusNote")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        try {
                            // The map is wrapped as JSON, so a missing title or content raises
                            // JSONException. The error is then logged and the texts stay as laid
                            // out.
                            JSONObject json = new JSONObject(map);
                            tvTitle.setText(json.getString("title"));
                            tvContent.setText(json.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errno, String description) {
                        // Shows the description CommonObserver passes and leaves the page as it
                        // was.
                        Toast.makeText(BonusDetailActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
