/*
 * Collects a feedback description, a contact string and up to four picked images, then sends them
 * to the server. Pressing submit checks that both text fields are non-empty. If images were
 * picked, each one is compressed and uploaded on its own, and the returned URLs are gathered; once
 * every upload has answered successfully, submit posts the text together with the comma-joined
 * URLs. With no images, submit runs at once with an empty list. Image picking goes through the
 * permissions dispatcher, which calls choosePic once access is granted, and the result comes back
 * in onActivityResult.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.FeedbackImageAdapter;
import com.evrebex.rekan.apis.MineApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.Glide4Engine;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.PathUtils;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.SpaceItemDecoration;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener for the add and submit views, and as the item-child listener for
 * the per-image delete buttons in the adapter.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private EditText et_desc;
    private EditText et_contact;
    private TextView tv_text_num;
    private TextView tv_img_num;
    private RecyclerView rv_image;
    private FeedbackImageAdapter adapter;
    /**
     * Local paths of picked images, at most four. The image count shown is read from this list
     * right after each adapter change, so it only reflects the change while the adapter works on
     * this same list.
     */
    private List<String> imageUriList;

    /**
     * Passed to Matisse.forResult and matched in onActivityResult to pick up the selection.
     */
    private static final int REQUEST_CODE_CHOOSE = 13;
    /**
     * Footer holding the add-image button. It is kept in a field so it can be re-added after being
     * removed at the four-image limit.
     */
    private View footerView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        et_desc = findViewById(R.id.et_desc);
        et_contact = findViewById(R.id.et_contact);
        tv_text_num = findViewById(R.id.tv_text_num);
        tv_img_num = findViewById(R.id.tv_img_num);
        rv_image = findViewById(R.id.rv_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 横向排列，禁止滑动
        rv_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Horizontal gap of 14 dp, converted to pixels for the screen density.
        rv_image.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(this, 14), 0));
    }

    @Override
    public void initData() {
        // Handed to the adapter below. The add and delete handlers read its size to enforce the
        // four-image limit.
        imageUriList = new ArrayList<>();
        adapter = new FeedbackImageAdapter(R.layout.item_feedback_image, imageUriList);
        // Inflated with no parent. Its add-image button shares the onClick branch of tv_add.
        footerView = View.inflate(this, R.layout.feedback_footer, null);
        footerView.findViewById(R.id.iv_add_image).setOnClickListener(this);
        adapter.addFooterView(footerView);
        rv_image.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Displays the current length against 150, e.g. 12 typed characters show "12/150".
                // The text is read from et_desc itself rather than from s.
                tv_text_num.setText(et_desc.getText().toString().length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_add_image:
            case R.id.tv_add:
                // Adding is allowed only below four images; at four, the tap does nothing. The
                // true flag lets the picker offer camera capture.
                if (imageUriList.size() < 4) {
                    FeedbackActivityPermissionsDispatcher.choosePicWithPermissionCheck(this, true);
                }
                break;
            case R.id.tv_submit:
                // Runs the whole submit flow: validation, optional uploads, then submit.
                uploadImage();
                break;
        }
    }

    /**
     * Only emptiness is checked, so a description of just spaces passes. The method either uploads
     * every picked image and submits once all URLs are in, or submits at once when there are none.
     */
    private void uploadImage() {
        if (et_desc.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入您的问题描述或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_contact.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入您的联系方式", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "正在提交...", Toast.LENGTH_SHORT).show();

        // 收集每次上传返回的图片地址
        final List<String> imageUrlList = new ArrayList<>();
        if (imageUriList.size() > 0) {
            // Luban compresses files larger than 100 KB into the image cache directory, skipping
            // empty paths. It calls onSuccess once per output file, and each file is uploaded from
            // there.
            Luban.with(this)
                    .load(imageUriList)
                    .ignoreBy(100)
                    .setTargetDir(PathUtils.getImageCachePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !TextUtils.isEmpty(path);
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Each file goes as a multipart part named "file" with an image/jpeg
                            // type, sent along with the user id.
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                            RetrofitManager.create(MineApi.class)
                                    .uploadImage(body, Constants.userId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            try {
                                                String result = "";
                                                try {
                                                    // If reading the body fails, result stays empty. new
                                                    // JSONObject("") then throws JSONException, so the
                                                    // failure toast below is shown.
                                                    result = new String(responseBody.bytes());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                JSONObject object = new JSONObject(result);
                                                // getBoolean and getString throw JSONException when
                                                // a key is missing, which also ends in the failure
                                                // toast.
                                                boolean success = object.getBoolean("result");
                                                String message = object.getString("message");
                                                if (success) {
                                                    String headImg = object.getString("headImg");
                                                    imageUrlList.add(headImg);
                                                    // Completion is judged by count, not order: with
                                                    // three images, the third successful reply,
                                                    // whichever file it belongs to, triggers submit. A
                                                    // failed upload adds nothing, so the count never
                                                    // reaches the total and submit is not called on that
                                                    // attempt.
                                                    if (imageUrlList.size() == imageUriList.size()) {
                                                        // 全部上传成功后，清理缓存
                                                        PathUtils.clearImageCache();

                                                        // 全部上传完成后，提交反馈信息
                                                        submit(imageUrlList);
                                                    }
                                                } else {
                                                    Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error shows the same failure toast as an upload error.
                            Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        } else {
            // With no images, the empty list makes submit send an empty string for the image
            // field.
            submit(imageUrlList);
        }
    }

    /**
     * Posts the "Feedback" action with the description, contact and image URLs joined by commas;
     * e.g. URLs a and b become "a,b". On a true result, the server message is shown and the screen
     * closes. Otherwise the failure toast is shown, and an unparseable reply only logs the stack
     * trace.
     */
    private void submit(List<String> imageList) {
        RetrofitManager.create(MineApi.class)
                .feedback("Feedback",
                        et_desc.getText().toString(),
                        et_contact.getText().toString(),
                        imageList.size() == 0 ? "" : listToString(imageList, ","))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> info) {
                        try {
                            JSONObject object = new JSONObject(info);
                            String result = object.getString("message");
                            boolean success = object.getBoolean("result");
                            if (success) {
                                Toast.makeText(FeedbackActivity.this, result, Toast.LENGTH_SHORT).show();
                                FeedbackActivity.this.finish();
                            } else {
                                Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * list转string拼接 用指定的分割符
     */
    public String listToString(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(i < list.size() - 1 ? separator : "");
        }
        return sb.toString();
    }

    /**
     * Opens the Matisse picker limited to JPEG, PNG, BMP and WebP, with one image per pick, so
     * four images take four rounds. isFromCamera enables the capture option, and captured files
     * are exposed through the named FileProvider authority.
     */
    public void choosePic(boolean isFromCamera) {
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .countable(true)
                .maxSelectable(1)
                .capture(isFromCamera)
                .captureStrategy(new CaptureStrategy(true, "com.evrebex.rekan.fileProvider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Called by the dispatcher when the permission is denied but the system can still ask again.
     */
    public void showDenied() {
        Toast.makeText(this, "无法获得权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the dispatcher when the system will no longer show the request dialog. The message
     * points the user to the settings to turn on storage permission.
     */
    public void showNeverAskAgain() {
        Utils.showNeverAskAgain(this, "应用权限被拒绝,请在设置中开启手机存储权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                // Only the first path is taken, since maxSelectable is 1.
                adapter.addData(mSelected.get(0));
                tv_img_num.setText("(" + imageUriList.size() + "/4)");
                // At the limit the add footer is removed, so the picker cannot be opened from it
                // until an image is deleted.
                if (imageUriList.size() == 4) {
                    adapter.removeAllFooterView();
                }
            }
            LogUtil.i("mSelected: " + mSelected);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // The footer is re-added only on the drop from four to three, the one case where it had
        // been removed.
        if (id == R.id.iv_delete) {
            adapter.remove(position);
            tv_img_num.setText("(" + imageUriList.size() + "/4)");
            if (imageUriList.size() == 3) {
                adapter.addFooterView(footerView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run or drop the pending pick.
        FeedbackActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
