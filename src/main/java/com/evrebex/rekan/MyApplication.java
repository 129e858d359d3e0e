/*
 * Sets up process-wide state before any activity runs. The static initializer registers default
 * pull-to-refresh header and footer factories, and attachBaseContext installs MultiDex. onCreate
 * stores the application context in a static field, initializes the slide-to-finish manager, then
 * calls initThirdParty to start the crash, upgrade, ad, analytics and push SDKs one after another.
 * Most of those SDKs read their keys and the install channel through Utils.getMetaData, and
 * getContext hands the stored context to code that has no Context of its own.
 */
package com.evrebex.rekan;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.g.gysdk.GYManager;
import com.getui.gis.sdk.GInsightManager;
import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.evrebex.rekan.config.TTAdManagerHolder;
import com.evrebex.rekan.receivers.HLMessageReceiver;
import com.evrebex.rekan.services.MyGTIntentService;
import com.evrebex.rekan.services.MyPushService;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.swipebacklayout.SlideFinishManager;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    /**
     * Set once in onCreate, so getContext returns null if it is called before the application has
     * been created.
     */
    private static Context context;

    static {
        // Runs once when the class loads. Every SmartRefreshLayout without its own header then
        // gets a ClassicsHeader with a transparent primary color and text_primary as the accent.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.transparent, R.color.text_primary);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Default footer for every SmartRefreshLayout, with its arrow and progress
                // drawables set to size 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the SDK setup below, so anything reached during that setup can already use
        // MyApplication.getContext().
        context = getApplicationContext();
        SlideFinishManager.getInstance().init(this);
        initThirdParty();
    }

    private void initThirdParty() {
        //Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Limits Beta upgrade prompts to MainActivity. The two lines below turn on automatic
        // upgrade checks and leave hotfix off.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.autoCheckUpgrade = true;
        Beta.enableHotfix = false;

        //MobTech
        MobSDK.init(this);

        //穿山甲
        TTAdManagerHolder.init(this);

        //友盟
        UMConfigure.init(getApplicationContext(), Utils.getMetaData(Constants.UMENG_APPKEY), Utils.getMetaData(Constants.KEY_APP_CHANNEL), UMConfigure.DEVICE_TYPE_PHONE, null);
        //选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //日志开关
        UMConfigure.setLogEnabled(false);

        //个推
        PushManager.getInstance().initialize(getApplicationContext(), MyPushService.class);
        //注册消息接受者
        registerReceiver(new HLMessageReceiver(), new IntentFilter("com.getui.gy.action." + Utils.getMetaData(Constants.KEY_PUSH_APPID)));
        //关闭调试模式，并设置渠道号
        GYManager.getInstance().setDebug(false);
        // Debug mode and the channel are set before init on the next line, so the SDK starts with
        // them. The same channel meta-data value is also given to GsConfig and GInsightManager
        // below.
        GYManager.getInstance().setChannel(Utils.getMetaData(Constants.KEY_APP_CHANNEL));
        GYManager.getInstance().init(getApplicationContext());
        //初始化个数统计
        GsConfig.setInstallChannel(Utils.getMetaData(Constants.KEY_APP_CHANNEL));
        // GsConfig.setInstallChannel runs just above this call for the same reason: the channel
        // has to be in place before init.
        GsManager.getInstance().init(getApplicationContext());
        // Push payloads go to MyGTIntentService, while MyPushService was passed to
        // PushManager.initialize earlier in this method.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), MyGTIntentService.class);
        //初始化个推洞察
        GInsightManager.getInstance().setInstallChannel(Utils.getMetaData(Constants.KEY_APP_CHANNEL));
        // The listener only logs the result under the tag "TAG": the giuid on success or the error
        // text on failure. No other code waits for either callback.
        GInsightManager.getInstance().init(getApplicationContext(), new IGInsightEventListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("TAG", "init success,  giuid:" + s);
            }

            @Override
            public void onError(String s) {
                Log.d("TAG", "init failed, msg:" + s);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes used by initThirdParty
        // can be found on platforms without native multidex.
        MultiDex.install(base);
    }

    /**
     * Returns the context stored in onCreate, or null before that point.
     */
    public static Context getContext() {
        return context;
    }
}
