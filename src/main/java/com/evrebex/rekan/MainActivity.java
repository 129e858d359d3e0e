/*
 * Hosts the bottom-tab screen. It starts with two default tabs, then rebuilds the tab menu from an
 * init config that is read from preferences or fetched from the server, and stores the config's
 * values back to preferences. Selecting a tab creates its fragment once, and after that the
 * fragments are only hidden and shown. Notification clicks arrive through the launch intent or a
 * local broadcast; RedirectUtil routes them and the click is then reported to the server. EventBus
 * events start APK downloads, which a completion receiver installs, or start a contacts-gated
 * reward claim that runs through MainActivityPermissionsDispatcher.
 */
package com.evrebex.rekan;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.apis.IndexApi;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.InitEntity;
import com.evrebex.rekan.fragments.main.InfoFragment;
import com.evrebex.rekan.fragments.main.MineFragment;
import com.evrebex.rekan.fragments.main.MovieFragment;
import com.evrebex.rekan.fragments.main.VideoFragment;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RedirectUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {


    /**
     * Tab bar whose item IDs 0 to 4 match the cases in onNavigationItemSelected.
     */
    private BottomNavigationView bnv_menu;

    /**
     * Each tab fragment is created on first selection and then kept, so its state survives
     * switching tabs.
     */
    private InfoFragment infoFragment;
    private VideoFragment videoFragment;
    private MovieFragment movieFragment;
    private MineFragment mineFragment;

    /**
     * Last accepted init config; onNavigationItemSelected reads its video URL when the video tab
     * is first built.
     */
    private InitEntity initEntity;
    /**
     * Time in milliseconds of the last back press that did not exit; onBackPressed exits only if
     * the next press comes within 2000 ms of it.
     */
    private long firstTime = 0;

    /**
     * Delivered on the main thread, which the Toasts and the permission request started from these
     * branches need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if (event.type == Message.DOWNLOAD) {
            // DOWNLOAD events must carry a Map<String, String> with the key downloadUrl; the empty
            // app name makes downloadAPK name the file from the current time in milliseconds.
            download(((Map<String, String>) event.params).get("downloadUrl"), "");
        }
        else if (event.type == Message.CONTACTS) {
            // Goes through the dispatcher so that contactsReward runs only once READ_CONTACTS is
            // held.
            MainActivityPermissionsDispatcher.contactsRewardWithPermissionCheck(this);
        }

    }

    @Override
    public void initView() {

        bnv_menu = findViewById(R.id.bnv_menu);
        bnv_menu.setOnNavigationItemSelectedListener(this);
        bnv_menu.setOnNavigationItemReselectedListener(this);
        // A null tint list keeps the drawables' own colours instead of tinting them.
        bnv_menu.setItemIconTintList(null);

        infoFragment = new InfoFragment();
        // The info tab is the one shown at start, so its fragment is added here rather than on
        // first selection.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, infoFragment).commit();

        // Default tabs 0 and 4 stay until parseData rebuilds the menu from the config.
        Menu menu = bnv_menu.getMenu();
        menu.add(0, 0, 0, "资讯");
        menu.findItem(0).setIcon(R.drawable.bnv_info);
        menu.add(0, 4, 0, "我的");
        menu.findItem(4).setIcon(R.drawable.bnv_task);

    }


    @Override
    public void initData() {

        // Registered before the intent is handled; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();

        if (intent != null) {
            // Handles a notification payload that launched the activity; handleIntent clears the
            // intent, so the onResume call that follows finds null and does not run it a second
            // time.
            handleIntent(intent);
        }

        // While the activity is alive, notification clicks arrive as a NOTIFICATION_CLICK
        // broadcast rather than through getIntent.
        clickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent clickIntent) {

                handleIntent(clickIntent);

            }
        };
        IntentFilter dynamicFilter = new IntentFilter(Constants.NOTIFICATION_CLICK);
        // Not exported, so only broadcasts from this app reach the receiver; it is unregistered in
        // onDestroy.
        ContextCompat.registerReceiver(this, clickReceiver, dynamicFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // A cached config is used without asking the server; the network request is made only when
        // nothing is stored.
        String initData = SpUtils.getString(this, SpKeys.INIT_DATA, "");

        if (!TextUtils.isEmpty(initData)) {

            InitEntity initEntity = JSON.parseObject(initData, InitEntity.class);

            // parseData returns true when the config's result flag is false; either way the method
            // ends here.
            if (parseData(initEntity)) return;

        } else {

            // Bound to DESTROY so the callback cannot touch the tab menu after the activity is
            // gone; errors are ignored and the default tabs stay.
            RetrofitManager.create(IndexApi.class).init("Init")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new CommonObserver<InitEntity>() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(InitEntity response) {
                            parseData(response);
                        }
                    });
        }


    }

    /**
     * Applies a config. A rejected config (result false) changes nothing and returns true.
     * Otherwise the menu is cleared, each tab whose flag equals "1" is added back in ID order, and
     * the values are stored. Example: flags info=1, video=0, movie=1, task=0, me=1 give tabs 0, 2
     * and 4.
     */
    private boolean parseData(InitEntity initEntity) {

        if (!initEntity.isResult()) return true;

        this.initEntity = initEntity;

        Menu menu = bnv_menu.getMenu();
        // Cleared first so the defaults from initView are not duplicated; a flag that is null or
        // anything but "1" leaves that tab out.
        menu.clear();
        if (TextUtils.equals(initEntity.getShowInformation(), "1")) {
            menu.add(0, 0, 0, "资讯");
            menu.findItem(0).setIcon(R.drawable.bnv_info);
        }
        if (TextUtils.equals(initEntity.getShowVideo(), "1")) {
            menu.add(0, 1, 0, "视频");
            menu.findItem(1).setIcon(R.drawable.bnv_video);
        }
        if (TextUtils.equals(initEntity.getShowMovie(), "1")) {
            menu.add(0, 2, 0, "电影");
            menu.findItem(2).setIcon(R.drawable.bnv_movie);
        }
        if (TextUtils.equals(initEntity.getShowTask(), "1")) {
            menu.add(0, 3, 0, "任务");
            menu.findItem(3).setIcon(R.drawable.bnv_task);
        }
        if (TextUtils.equals(initEntity.getShowMe(), "1")) {
            menu.add(0, 4, 0, "我的");
            menu.findItem(4).setIcon(R.drawable.bnv_task);
        }

        saveData(initEntity);
        return false;
    }

    /**
     * Writes the regex and ad settings on every call, but writes the script bodies only when the
     * server's script version is higher than the stored one; everything goes out in a single
     * putStringList call.
     */
    private void saveData(InitEntity initEntity) {

        Map<String, String> values = new HashMap<>();
        values.put(SpKeys.CHARGING_NAME, initEntity.getChargingName());
        values.put(SpKeys.REGEX_NEWS_DETAIL, initEntity.getNewsDetailRegular());
        values.put(SpKeys.REGEX_VIDEO_DETAIL, initEntity.getVideoDetailRegular());
        values.put(SpKeys.REGEX_MOVIE_DETAIL, initEntity.getMovieDetailRegular());
        values.put(SpKeys.TTAD_APPID, initEntity.getPangolinmediaId());
        values.put(SpKeys.TTAD_SPLASH, initEntity.getPangolinOpenScreen());
        values.put(SpKeys.TTAD_FEED, initEntity.getPangolinInformation());
        values.put(SpKeys.TTAD_STIMULATE, initEntity.getPangolinIncentiveVideo());

        values.put(SpKeys.GDT_APPID, initEntity.getQqAdsmediaId());
        values.put(SpKeys.GDT_SPLASH, initEntity.getQqAdsOpenScreen());
        values.put(SpKeys.GDT_FEED, initEntity.getQqAdsInformation());

        // A missing stored version counts as "0", so the first config passes the check below
        // unless every part of the server version is 0.
        String[] jsversion = SpUtils.getString(this, SpKeys.JS_VERSION, "0").split("\\.");

        String[] serverJsversion = initEntity.getJsversion().split("\\.");

        // Compared part by part, so that 1.1.0 is newer than 1.0.10.
        int newer = 0;
        // Stops at the first differing part, and a missing part counts as 0. So 1.2 and 1.2.0
        // compare equal and no scripts are replaced, while server 2 against stored 1.9.9 gives 2
        // vs 1 at the first part and counts as newer.
        for (int i = 0; newer == 0 && i < Math.max(jsversion.length, serverJsversion.length); i++) {
            newer = Integer.compare(i < serverJsversion.length ? Integer.valueOf(serverJsversion[i]) : 0,
                    i < jsversion.length ? Integer.valueOf(jsversion[i]) : 0);
        }

        // newer is positive only when the server version is the higher one.
        if (newer > 0) {

            values.put(SpKeys.JS_VERSION, initEntity.getJsversion());
            values.put(SpKeys.JS_NEWS, initEntity.getNewsJscode());
            values.put(SpKeys.JS_VIDEO, initEntity.getVideoJscode());
            values.put(SpKeys.JS_AD, initEntity.getAdJscode());
            values.put(SpKeys.JS_MOVIE, initEntity.getMovieJscode());
            values.put(SpKeys.JS_NEWS_DETAIL, initEntity.getNewsDetailJscode());
            values.put(SpKeys.JS_VIDEO_DETAIL, initEntity.getVideoDetailJscode());
            values.put(SpKeys.JS_COMMENT_DETAIL, initEntity.getCommentDetailJscode());
        }

        SpUtils.putStringList(this, values);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Leaves out the super call, so no state goes into the bundle, including the fragment
     * manager's.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Hides every fragment already created, then either adds the chosen one on first use or shows
     * it again, all in one transaction. Returning true lets the bar mark the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragment(ft);

        switch (item.getItemId()) {

            case 0:
                if (infoFragment == null) {
                    infoFragment = new InfoFragment();
                    ft.add(R.id.fl_container, infoFragment);

                } else {
                    ft.show(infoFragment);
                }
                break;
            case 1:

                if (videoFragment == null) {
                    videoFragment = new VideoFragment();

                    // The url argument is set only at creation: a video fragment created before
                    // any config arrived gets no url, and later configs do not add one.
                    if (initEntity != null && !TextUtils.isEmpty(initEntity.getVideo_url())) {
                        Bundle args = new Bundle();
                        args.putString("url", initEntity.getVideo_url());
                        videoFragment.setArguments(args);
                    }
                    ft.add(R.id.fl_container, videoFragment);

                } else {

                    ft.show(videoFragment);

                }
                break;
            case 2:

                if (movieFragment == null) {
                    movieFragment = new MovieFragment();
                    ft.add(R.id.fl_container, movieFragment);

                } else {
                    ft.show(movieFragment);
                }
                break;
            // No fragment is added for this tab, so the transaction only hides the others.
            case 3:
                break;
            case 4:

                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.fl_container, mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;

        }

        ft.commit();

        return true;
    }

    /**
     * Static, so every instance of the activity shares the same double-tap window.
     */
    private static long lastClickTime;

    /**
     * A second reselection within 500 ms of the first posts an INFOMATION event, whichever tab is
     * reselected. Example: taps at 0 ms and 300 ms post the event and reset the timer to 0, so a
     * tap at 700 ms only records its time.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {

        LogUtil.i("onNavigationItemReselected: " + item.getItemId());

        long time = System.currentTimeMillis();

        if ((time - lastClickTime) < 500) {

            lastClickTime = 0;

            LogUtil.i("双击了  " + item.getItemId());

            EventBus.getDefault().post(new MessageEvent(Message.INFOMATION, null));

        } else {
            lastClickTime = time;
        }
    }

    /**
     * The null checks skip tabs that were never opened, since hide needs a fragment that has
     * already been added.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (infoFragment != null) ft.hide(infoFragment);
        if (videoFragment != null) ft.hide(videoFragment);
        if (movieFragment != null) ft.hide(movieFragment);
        if (mineFragment != null) ft.hide(mineFragment);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Catches a launch intent that has not been handled yet; once handleIntent calls
        // setIntent(null), getIntent returns null here.
        Intent intent = getIntent();

        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * Receiver for in-app notification clicks; initData creates it and onDestroy unregisters it.
     */
    private BroadcastReceiver clickReceiver;

    /**
     * Expects the extra "message" to be a JSON string with type, param (itself a JSON object
     * string) and pushId. It redirects first and then reports the click with pushId. A missing key
     * throws JSONException, which is only printed; if pushId is the missing key, the redirect has
     * already happened and no report is sent.
     */
    private void handleIntent(Intent intent) {

        // Cleared before parsing so that onResume does not replay the same payload.
        setIntent(null);

        String message = intent.getStringExtra("message");

        LogUtil.i("handleIntent: " + message);

        if (!TextUtils.isEmpty(message)) {

            try {

                JSONObject jsonObject = new JSONObject(message);

                String type = jsonObject.getString("type");
                Map<String, Object> map = JSON.parseObject(jsonObject.getString("param"), Map.class);

                RedirectUtil.getInstance().redirect(this, type, map);

                // Not bound to the activity lifecycle; both outcomes are only logged.
                RetrofitManager.create(InfomationApi.class).clickMsg("ClickMsg", jsonObject.getString("pushId"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<Map<String, Object>>() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                LogUtil.i("通知栏点击onError");
                            }

                            @Override
                            public void onSuccess(Map<String, Object> response) {
                                LogUtil.i("通知栏点击onResponse");
                            }
                        });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A null or empty URL does nothing. Below Android Q without storage permission, it only shows
     * a toast and requests nothing; otherwise it hands off to downloadAPK.
     */
    public void download(final String downloadUrl, final String appName) {

        if (null == downloadUrl || TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // From Q on, DownloadManager needs no storage permission for the public Downloads folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请开启手机存储权限", Toast.LENGTH_SHORT).show();
        }
        else {

            downloadAPK(downloadUrl, appName);

        }
    }


    /**
     * Queues the file with DownloadManager into the public Downloads folder and registers a
     * completion receiver for this one download. The receiver passes itself to checkStatus so that
     * it can be unregistered after install or failure.
     */
    private void downloadAPK(String downloadUrl, String appName) {

        LogUtil.i("downloadAPK: 开始下载" + "name" + appName);
        LogUtil.i("downloadAPK: 开始下载" + downloadUrl);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //漫游时不允许下载
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        String fileName;

        // With no app name, the file is named from System.currentTimeMillis(), so a count of 1234
        // gives 1234.apk; installAPK rebuilds the path from this same name.
        if (!TextUtils.isEmpty(appName))
            fileName = appName + ".apk";
        else
            fileName = System.currentTimeMillis() + ".apk";

        request.setTitle(fileName);
        request.setDescription("正在下载");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        try {

            final long downloadId = downloadManager.enqueue(request);

            Toast.makeText(this, "正在下载...", Toast.LENGTH_SHORT).show();

            // ACTION_DOWNLOAD_COMPLETE fires for every finished download, so checkStatus filters
            // by downloadId.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    checkStatus(this, downloadId, fileName);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        } catch (Exception e) {

            // If enqueue throws, the toast is skipped and the receiver is never registered; the
            // error is only logged.
            LogUtil.i("downloadAPK: " + e.toString());
        }

    }

    /**
     * Reads the status row of this download. While it is paused, pending or running, nothing
     * happens and the receiver stays registered for the next broadcast. Success goes to
     * installAPK; failure shows a toast and unregisters the receiver.
     */
    private void checkStatus(BroadcastReceiver broadcastReceiver, long downloadId, String fileName) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:

                    //下载完成安装APK
                    installAPK(broadcastReceiver, downloadId, fileName);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                    unregisterReceiver(broadcastReceiver);

                    break;
            }
        }
        // Closed on every path, including when no row matches the ID.
        c.close();
    }

    /**
     * Builds a URI the installer can read, chosen by API level: below M the DownloadManager URI,
     * from M up to N a file URI from queryDownloadedApk, and from N on a FileProvider content URI.
     * The receiver is unregistered once the installer starts, or when the M path finds no file.
     */
    private void installAPK(BroadcastReceiver broadcastReceiver, long downloadId, String fileName) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            downloadFileUri = ((DownloadManager) getSystemService(
                    DOWNLOAD_SERVICE)).getUriForDownloadedFile(downloadId);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File file = queryDownloadedApk(this, downloadId);
            if (file == null) {
                unregisterReceiver(broadcastReceiver);
                return;
            }
            downloadFileUri = Uri.fromFile(file);
        }
        else {
            // A content URI needs a read grant so that the package installer can open the file.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Rebuilt from fileName, so it must match the destination that downloadAPK set.
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), fileName);
            // FileProvider.getUriForFile throws unless a provider with exactly this authority, the
            // package name plus .fileProvider, is declared.
            downloadFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider",
                    file);
        }

        if (downloadFileUri != null) {

            LogUtil.i("downloadFileUri: " + downloadFileUri);

            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
            unregisterReceiver(broadcastReceiver);
        }

    }

    /**
     * Returns the local file of a successful download, or null when the ID is -1, no successful
     * row matches, or the row has no local URI.
     */
    public File queryDownloadedApk(Context context, long downloadId) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(
                Context.DOWNLOAD_SERVICE);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(
                            DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        // COLUMN_LOCAL_URI holds a URI string; only its path part is kept.
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }


    /********************************************
     *PermissionsDispatcher start
     **********************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a READ_CONTACTS grant resumes contactsReward.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is passed on to the info fragment.
        if (requestCode == 10) {
            if (infoFragment != null)
                infoFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the phone contacts only to confirm they can be read; a null cursor or any exception
     * leads to the settings prompt instead of the reward. Once the contacts are readable, it calls
     * exchangeReward with "2". On success it posts MINE_REFRESH when result is true and toasts the
     * server's message.
     */
    void contactsReward() {

        try {

            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);

            if (cursor == null) {
                onContactsNeverAskAgain();
                return;
            }
            // Nothing is read from the rows; the cursor is closed right away.
            cursor.close();

        } catch (Exception e) {
            onContactsNeverAskAgain();
            return;
        }

        RetrofitManager.create(ActivityApi.class).exchangeReward("ExchangeReward", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(Map<String, Object> response) {

                        try {
                            // A missing result or message key throws before anything is posted or
                            // shown; the exception is only printed.
                            JSONObject jsonObject = new JSONObject(response);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");

                            if (result) EventBus.getDefault().post(new MessageEvent(Message.MINE_REFRESH, null));
                            Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();


                        } catch (JSONException e) {

                            e.printStackTrace();

                        }
                    }
                });

    }

    /**
     * The dispatcher calls this when READ_CONTACTS is refused but may still be asked for again.
     */
    void onContactsPermissionDenied() {

        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the permission is refused for good, or when contactsReward cannot read the
     * contacts despite holding it.
     */
    void onContactsNeverAskAgain() {
        Utils.showNeverAskAgain(this, "应用权限被拒绝,请在设置中开启通讯录权限");
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * The new intent is not passed to setIntent, so handleIntent never sees it; only the tab is
     * switched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // RedirectUtil.openMain names the tab to show in the extra "type".
        selectMenuItem(intent.getStringExtra("type"));
    }

    /**
     * Matches by tab title, not by ID. It returns if the selected tab already has that title;
     * otherwise it selects the first tab with that title, which triggers onNavigationItemSelected.
     * A title with no matching tab changes nothing.
     */
    public void selectMenuItem(String title) {

        Menu menu = bnv_menu.getMenu();

        MenuItem menuItem = menu.findItem(bnv_menu.getSelectedItemId());

        if (TextUtils.equals(title, menuItem.getTitle())) return;

        for (int i = 0; i < menu.size(); i++) {

            MenuItem item = menu.getItem(i);

            if (TextUtils.equals(title, item.getTitle())) {

                bnv_menu.setSelectedItemId(item.getItemId());
                break;

            }

        }
    }

    /**
     * On any tab but 0, a press returns to tab 0 when that tab exists. Otherwise two presses
     * within 2000 ms exit: a press at 0 ms records the time, a press at 1500 ms exits, and a press
     * at 2500 ms only records the time again.
     */
    @Override
    public void onBackPressed() {

        int selectedItemId = bnv_menu.getSelectedItemId();

        if (selectedItemId != 0 && bnv_menu.getMenu().findItem(0) != null) {
            bnv_menu.setSelectedItemId(0);
        } else if (System.currentTimeMillis() - firstTime < 2000) {
            super.onBackPressed();
        } else {
            firstTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers a destroy that happens before initData created the receiver.
        if (clickReceiver != null) unregisterReceiver(clickReceiver);
    }
}
