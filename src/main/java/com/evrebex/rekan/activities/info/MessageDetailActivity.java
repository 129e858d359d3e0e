/*
 * Shows one message's title and body. initData reads the "id" extra and asks the server for that
 * message's detail, and the response either fills the two text views or shows the server's message
 * as a toast. The request runs on an IO thread and delivers on the main thread. It is bound to the
 * DESTROY event, so no callback reaches the views after the activity is gone.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.MessageApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Starts as an empty string, but initData replaces it with the intent extra, which is null if
     * the caller sent no "id".
     */
    private String id = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Must be set before getNetData runs, because the request sends this id.
        id = getIntent().getStringExtra("id");
        getNetData();
    }

    private void getNetData() {
        RetrofitManager
                .create(MessageApi.class)
                .msgDetail("MsgDetail", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        try {
                            // The response map is wrapped in a JSONObject so that its strict
                            // getters throw JSONException on a missing key or a wrong type. The
                            // catch below only logs that, leaving the views blank.
                            JSONObject json = new JSONObject(map);
                            boolean result = json.getBoolean("result");
                            String message = json.getString("message");
                            if (result) {
                                // On success the text sits in a nested "msgDetail" object, whose
                                // "entry" key holds the title.
                                JSONObject msgDetail = json.getJSONObject("msgDetail");
                                String title = msgDetail.getString("entry");
                                tvTitle.setText(title);
                                String content = msgDetail.getString("content");
                                tvContent.setText(content);
                            } else {
                                Toast.makeText(MessageDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errno, String description) {
                        // Network and server errors show only the description; errno is not used.
                        Toast.makeText(MessageDetailActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
