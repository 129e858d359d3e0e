/*
 * Shows the invite web page and lets the share dialog's choice decide what happens next. "Sms"
 * needs the contacts permission, asking for it first if needed and resuming in
 * onRequestPermissionsResult. It then fetches the SMS text, reads the phone contacts into the list
 * and swaps the WebView for that list. "F2F" fetches a page URL and swaps the WebView back in. Any
 * other name is passed to ShareUtil with the invite URL. The WebView and the contact list share
 * one screen area, and each path sets which one is visible.
 */
package com.evrebex.rekan.activities.mine;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.ContactsAdapter;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.apis.Api;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.ContactEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.ShareDialog;
import com.evrebex.rekan.utils.ShareUtil;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * The invite page. Its share button offers the share platforms, an SMS invite to a phone contact
 * (SmsTemplate) and a face-to-face page (FaceToFace).
 */
public class InviteActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Matched in onRequestPermissionsResult to tell this app's contacts request from others.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final String[] PERMISSION_CONTACTS = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * The logo URL that ShareUtil treats as the mark of an invite share (no share reward).
     */
    private static final String INVITE_LOGO = "http://file.app-assets.example/logo.png";

    /**
     * The WebView and rvContacts are shown one at a time; showContacts and faceToFace each hide
     * one and show the other.
     */
    private WebView wvContent;
    private RecyclerView rvContacts;
    private ContactsAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is filled in place and must not be
     * reassigned.
     */
    private List<ContactEntity> contactList;
    /**
     * Empty until the SMS template arrives. If the response has no "content", it keeps its earlier
     * value and the SMS opens with that body.
     */
    private String smsContent = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("邀请好友");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.shareDialog(InviteActivity.this, true, new ShareDialog.ShareCallback() {
                    @Override
                    public void itemClick(String name) {
                        share(name);
                    }
                });
            }
        });
        wvContent = findViewById(R.id.wv_content);
        rvContacts = findViewById(R.id.rv_contacts);
        contactList = new ArrayList<>();
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(R.layout.item_contact, contactList);
        adapter.setOnItemChildClickListener(this);
        rvContacts.setAdapter(adapter);
    }

    @Override
    public void initData() {
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes tapped links load inside this WebView instead of leaving for
        // a browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(Api.INVITE);
    }

    private void share(String name) {
        switch (name) {
            case "Sms":
                if (PermissionUtils.hasSelfPermissions(this, PERMISSION_CONTACTS)) {
                    smsInvite();
                } else {
                    // The answer arrives later in onRequestPermissionsResult, which calls
                    // smsInvite on a grant.
                    ActivityCompat.requestPermissions(this, PERMISSION_CONTACTS, REQUEST_CONTACTS);
                }
                break;
            case "F2F":
                faceToFace();
                break;
            default:
                // Any name besides "Sms" and "F2F" is treated as a share platform.
                ShareUtil.getInstance().share(name, "邀请你一起阅读赚金币", "阅读资讯就能赚金币，快来加入吧", Api.INVITE, INVITE_LOGO);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to super alone.
        if (requestCode == REQUEST_CONTACTS) {
            // Passes only when every requested permission was granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                smsInvite();
            } else {
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the invite text, then lists the phone contacts, each with an invite button.
     */
    private void smsInvite() {
        // The request runs on an IO thread and the callbacks run on the main thread. The
        // subscription is dropped at DESTROY so no callback touches a destroyed activity.
        RetrofitManager.create(ActivityApi.class).smsTemplate("SmsTemplate")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(InviteActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        try {
                            smsContent = new JSONObject(data).getString("content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing failed, so the list still appears with whatever
                        // smsContent holds.
                        showContacts();
                    }
                });
    }

    private void showContacts() {
        // Cleared first so a second SMS invite rebuilds the list instead of appending duplicates.
        contactList.clear();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The phone table has one row per number, so a contact with two numbers shows up twice. A
        // null cursor leaves the list empty, but it is still shown.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactEntity contact = new ContactEntity();
                // Columns 0 and 1 follow the projection order: name, then number.
                contact.setName(cursor.getString(0));
                contact.setNumber(cursor.getString(1));
                contactList.add(contact);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        wvContent.setVisibility(View.GONE);
        rvContacts.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the SMS app addressed to the tapped contact with the invite text.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes contactList directly, which is the list the adapter shows.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contactList.get(position).getNumber()));
        intent.putExtra("sms_body", smsContent);
        startActivity(intent);
    }

    /**
     * Shows the face-to-face invite page that FaceToFace names.
     */
    private void faceToFace() {
        RetrofitManager.create(ActivityApi.class).faceToFace("FaceToFace")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(InviteActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        try {
                            // A missing "url" throws before the views are swapped, so the screen
                            // stays as it was.
                            wvContent.loadUrl(new JSONObject(data).getString("url"));
                            rvContacts.setVisibility(View.GONE);
                            wvContent.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
