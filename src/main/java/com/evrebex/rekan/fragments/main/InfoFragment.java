/*
 * Shows a list of channels as swipeable tabs. initData, a retry tap or an activity result fetches
 * the channel list, and the reply either builds a new pager adapter with one tab title per channel
 * or shows a retry layout. EventBus messages drive reloads. A login tagged "notifyLogin" or a
 * channel edit clears the child fragment manager's cached pages, saves the current tab in curTab
 * and fetches again, so the rebuilt tabs can return to that tab. The header shows the user's
 * avatar, loaded from stored profile data at start and from Constants.headImg after a login, and
 * sends taps to the hotspot, search, login or profile, and channel-edit screens.
 */
package com.evrebex.rekan.fragments.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.info.ChannelActivity;
import com.evrebex.rekan.activities.info.HotspotActivity;
import com.evrebex.rekan.activities.info.SearchActivity;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.activities.mine.UserInfoActivity;
import com.evrebex.rekan.adapters.InfoPageAdapter;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseLazyFragment;
import com.evrebex.rekan.entities.ChannelEntity;
import com.evrebex.rekan.entities.RspEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.StatusBarUtil;
import com.evrebex.rekan.utils.Utils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so one onClick switch on the view id serves all five header
 * buttons wired in initView.
 */
public class InfoFragment extends BaseLazyFragment implements View.OnClickListener {

    private SlidingTabLayout stl_channel;
    private ImageView iv_channel_edit;
    private ImageView civ_icon;
    private ViewPager vp_content;
    private LinearLayout ll_error;
    /**
     * Tab index to restore after the next successful load, where 0 means start at the first tab.
     * It is set just before a reload and reset to 0 once it has been applied.
     */
    private int curTab = 0;

    /**
     * Filled by InfoFragment_ViewBinding rather than findViewById, and used here only for the
     * HOTSPOT shake animation.
     */
    @BindView(R.id.iv_messages)
    ImageView ivMessages;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initView(View rootView) {
        // Paired with the unregister in onDestroyView, so events arrive only while civ_icon,
        // stl_channel and the pager exist.
        EventBus.getDefault().register(this);
        stl_channel = rootView.findViewById(R.id.stl_channel);
        iv_channel_edit = rootView.findViewById(R.id.iv_channel_edit);
        ll_error = rootView.findViewById(R.id.ll_error);
        civ_icon = rootView.findViewById(R.id.civ_icon);
        LinearLayout ll_top = rootView.findViewById(R.id.ll_top);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
        // Pushes the top bar down by the status bar height so its contents do not sit under the
        // status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        ll_top.setLayoutParams(layoutParams);
        vp_content = rootView.findViewById(R.id.vp_content);
        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // channels does not recreate them.
        vp_content.setOffscreenPageLimit(2);
        rootView.findViewById(R.id.iv_messages).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search).setOnClickListener(this);
        rootView.findViewById(R.id.civ_icon).setOnClickListener(this);
        rootView.findViewById(R.id.tv_reload).setOnClickListener(this);
        iv_channel_edit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // An empty user id means nobody is logged in, so the avatar keeps whatever the layout
        // shows.
        if (!TextUtils.isEmpty(Constants.userId)) {
            setHeadImage();
        }
        getNetData();
    }

    /**
     * Delivered on the main thread because every branch changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == Message.LOGIN) {
            //登录
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.logo);
            Glide.with(mActivity).setDefaultRequestOptions(options).load(Constants.headImg).into(civ_icon);
            // Only a login tagged "notifyLogin" reloads the channels. Any other login only
            // refreshes the avatar.
            if (event.params != null && TextUtils.equals(event.params.toString(), "notifyLogin")) {
                // The cache is cleared and the tab saved before the fetch because the reply
                // replaces both the adapter and the tab strip.
                clearViewPagerCache();
                curTab = stl_channel.getCurrentTab();
                getNetData();
            }
        } else if (event.type == Message.CHANNEL_EDIT) {
            // 频道编辑
            clearViewPagerCache();
            curTab = stl_channel.getCurrentTab();
            getNetData();
        } else if (event.type == Message.HOTSPOT) {
            // Moves the icon between -3 and +3 pixels vertically. CycleInterpolator(4) repeats
            // this four times within 1000 ms, so each swing takes 250 ms.
            Animation animation = new TranslateAnimation(0, 0, -3, 3);
            animation.setInterpolator(new CycleInterpolator(4));
            animation.setDuration(1000);
            ivMessages.startAnimation(animation);
        }
    }

    private void setHeadImage(){
        // Reads the stored profile JSON. If there is none, no image is loaded.
        String infoStr = SpUtils.getString(MyApplication.getContext(), SpKeys.USER_INFO);
        if (TextUtils.isEmpty(infoStr)) {
            return;
        }
        try {
            JSONObject userInfo = new JSONObject(infoStr);
            // getString throws when "headImg" is missing, so control jumps to the catch and
            // nothing is loaded.
            String headImg = userInfo.getString("headImg");
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.logo);
            Glide.with(mActivity).setDefaultRequestOptions(options).load(headImg).into(civ_icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_messages://热点
                mActivity.startActivity(new Intent(mActivity, HotspotActivity.class));
                break;
            case R.id.tv_search://搜索
                mActivity.startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.civ_icon://头像-进入个人信息
                // A non-empty user id counts as logged in, matching the check in initData.
                if (TextUtils.isEmpty(Constants.userId)){
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }else {
                    startActivity(new Intent(mActivity, UserInfoActivity.class));
                }
                break;
            case R.id.tv_reload://重试
                getNetData();
                break;
            case R.id.iv_channel_edit://频道编辑
                startActivity(new Intent(mActivity, ChannelActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after any result, whatever requestCode and resultCode say.
        getNetData();
    }

    private void getNetData() {
        // Hides the retry layout up front. Only a failed request, a false result or an answer missing
        // a field shows it again.
        ll_error.setVisibility(View.GONE);
        // 请求网络
        Observable<RspEntity<Map<String, Object>>> channelsObservable = RetrofitManager.create(InfomationApi.class).channels("Channels", "android", Utils.getNetType());
        // The request runs on an IO thread and its callbacks on the main thread. bindUntilEvent
        // disposes the request when the view is destroyed, so no callback touches released views.
        channelsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new CommonObserver<Map<String, Object>>() {
            @Override
            public void onError(String code, String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                ll_error.setVisibility(View.VISIBLE);
                vp_content.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(Map<String, Object> value) {
                try {
                    // Wrapping the map in JSONObject makes any missing or wrongly typed field
                    // throw JSONException, which the catch below turns into the retry layout.
                    JSONObject object = new JSONObject(value);
                    boolean result = object.getBoolean("result");
                    // This is read before result is checked, so a reply without "message" lands in
                    // the catch even when result is true.
                    String msg = object.getString("message");
                    if (result) {
                        ll_error.setVisibility(View.GONE);
                        vp_content.setVisibility(View.VISIBLE);
                        String type = object.getString("type");
                        // Type "1" shows the channel-edit icon. The same type string is also
                        // handed to the adapter.
                        if (TextUtils.equals(type, "1")) {
                            iv_channel_edit.setVisibility(View.VISIBLE);
                        } else {
                            iv_channel_edit.setVisibility(View.GONE);
                        }
                        // 获取频道列表
                        String str = object.getString("channelsVos");
                        // getString renders the nested list back into JSON text, which fastjson
                        // then maps to ChannelEntity objects.
                        List<ChannelEntity> channelList = JSON.parseObject(str, new TypeReference<List<ChannelEntity>>() {
                        });
                        // A null or empty list falls through to the toast below, and the pager
                        // stays visible with its previous adapter.
                        if (channelList != null && channelList.size() > 0) {
                            LogUtil.i("onResponse:channelList.size== " + channelList.size());
                            InfoPageAdapter adapter = new InfoPageAdapter(getChildFragmentManager(), getContext(), channelList, type);
                            vp_content.setAdapter(adapter);
                            // Title i belongs to adapter page i, so each tab stays aligned with
                            // its page.
                            String[] titles = new String[channelList.size()];
                            for (int i = 0; i < channelList.size(); i++) {
                                titles[i] = channelList.get(i).getName();
                            }
                            stl_channel.setViewPager(vp_content, titles);
                            // The saved tab is restored only if it exists in the new list. With
                            // curTab 3 and five channels, tab 3 is chosen and curTab returns to 0.
                            // With two channels, tab 0 is shown and curTab keeps 3.
                            if (curTab > 0 && curTab < channelList.size()) {
                                stl_channel.setCurrentTab(curTab);
                                curTab = 0;
                            } else {
                                stl_channel.setCurrentTab(0);
                            }
                            // A successful load skips the toast. Every other path that reaches it
                            // shows the server's message.
                            return;
                        }
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                        vp_content.setVisibility(View.INVISIBLE);
                    }
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ll_error.setVisibility(View.VISIBLE);
                    vp_content.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Empties the child fragment manager's added and active fragment collections through
     * reflection, so the next adapter builds fresh page fragments instead of receiving those tied
     * to the old channel list. It does nothing when no adapter is set yet. Any exception, such as
     * a field that cannot be found or has another type, is printed and the method returns.
     */
    private void clearViewPagerCache() {
        PagerAdapter adapter = vp_content.getAdapter();
        if (adapter != null) {
            // The lookup uses the manager's runtime class only, because getDeclaredField does not
            // search superclasses.
            Class<? extends FragmentManager> fmClass = getChildFragmentManager().getClass();
            try {
                Field mAdded = fmClass.getDeclaredField("mAdded");
                mAdded.setAccessible(true);
                ArrayList<Fragment> addedFragments = (ArrayList<Fragment>) mAdded.get(getChildFragmentManager());
                addedFragments.clear();

                Field mActive = fmClass.getDeclaredField("mActive");
                mActive.setAccessible(true);
                SparseArray<Fragment> activeFragments = (SparseArray<Fragment>) mActive.get(getChildFragmentManager());
                activeFragments.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops events from reaching views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
