/*
 * Builds the account page from one TaskInit response: profile and balances, a banner, a horizontal
 * row of function entries, a sign-in calendar and a task list. getNetData fetches the response and
 * parseData hands the same MineEntity to each init method, which rebuilds its adapters and
 * listeners every time. A reload follows the first load, pull-to-refresh, LOGIN and MINE_REFRESH
 * events, a verified or failed ad reward, and the first button of the sign-in dialog. Signing in
 * goes through signIn, while doubling the reward and making up a missed day both go through showAd
 * and loadAd, where the date argument tells the two flows apart. Most click targets send a user
 * with an empty Constants.userId to LoginActivity, and the fields r_type, reurl and isSigned carry
 * values from the last response to the click handlers.
 */
package com.evrebex.rekan.fragments.main;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.info.MessagesActivity;
import com.evrebex.rekan.activities.mine.AccountActivity;
import com.evrebex.rekan.activities.mine.FriendsActivity;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.activities.mine.SettingActivity;
import com.evrebex.rekan.activities.mine.UserInfoActivity;
import com.evrebex.rekan.adapters.ActivityAdapter;
import com.evrebex.rekan.adapters.SignInAdapter;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.apis.TaskApi;
import com.evrebex.rekan.base.BaseFragment;
import com.evrebex.rekan.config.TTAdManagerHolder;
import com.evrebex.rekan.entities.MineEntity;
import com.evrebex.rekan.entities.TaskAdapter;
import com.evrebex.rekan.entities.TaskEntity;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.DialogUtil;
import com.evrebex.rekan.utils.GlideImageLoader;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RedirectUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.StatusBarUtil;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.CircleImageView;
import com.evrebex.rekan.views.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    /**
     * Pull-to-refresh container; a pull reruns getNetData, and both of its callbacks close the
     * refresh animation.
     */
    @BindView(R.id.easyLayout)
    SmartRefreshLayout easyLayout;
    /**
     * Title bar that fades in over the content as it scrolls; initData's scroll listener sets its
     * visibility and alpha.
     */
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.iv_messages)
    ImageView ivMessages;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.nsv_content)
    NestedScrollView nsvContent;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.civ_headImg)
    CircleImageView civHeadImg;
    @BindView(R.id.iv_tmessages)
    ImageView ivTmessages;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Unread markers for the two messages icons, both driven by the response's getUnreadCount.
     */
    @BindView(R.id.messages_point)
    View messagesPoint;
    @BindView(R.id.tmessages_point)
    View tmessagesPoint;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Gold, cash and friend counts each have two TextViews that initUserInfo fills with the same
     * value.
     */
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_gold_tnum)
    TextView tvGoldTnum;
    @BindView(R.id.ll_gold)
    LinearLayout llGold;
    @BindView(R.id.tv_cash_num)
    TextView tvCashNum;
    @BindView(R.id.tv_cash_tnum)
    TextView tvCashTnum;
    @BindView(R.id.ll_cash)
    LinearLayout llCash;
    @BindView(R.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R.id.ll_read)
    LinearLayout llRead;
    @BindView(R.id.tv_friend_num)
    TextView tvFriendNum;
    @BindView(R.id.tv_friend_tnum)
    TextView tvFriendTnum;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;
    /**
     * Bar that slides inside fl_indicator_activity to show how far the activity row has scrolled.
     */
    @BindView(R.id.indicator_activity)
    View indicatorActivity;
    @BindView(R.id.fl_indicator_activity)
    FrameLayout fl_indicator_activity;
    /**
     * Its image switches between the signed and unsigned drawables in initSignIn.
     */
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.rv_sign_in)
    RecyclerView rvSignIn;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    @BindView(R.id.iv_invite)
    ImageView ivInvite;
    /**
     * Login prompt, visible only while Constants.userId is empty.
     */
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Gives the first activity item 14dp on both sides and every later item 6dp left and 14dp
     * right.
     */
    private RecyclerView.ItemDecoration activityDecoration;
    /**
     * Mirrors is_sign of the latest response; it stays false until the first response arrives, so
     * a tap on the sign-in button before then still calls signIn.
     */
    private boolean isSigned = false;
    /**
     * Created again on every showAd call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Redirect type and URL for the invite image, copied from each response in initUserInfo; both
     * are null until the first response.
     */
    private String r_type, reurl;
    @Override
    public void initView(View view) {
        // Unregistered in onDestroyView; EventBus rejects a second registration of the same
        // subscriber, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Pushes the content below the status bar, and pads the title bar by the same height so
        // its icons also clear it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContent.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        llContent.setLayoutParams(params);
        llTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);

        rvActivity.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvTask.setLayoutManager(new LinearLayoutManager(mActivity));

        // Paging is turned off, so only pull-to-refresh drives reloads here.
        easyLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        activityDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Two neighbouring items end up 14dp + 6dp = 20dp apart, with 14dp at each outer
                // edge; initActivity uses the same figures to decide whether the row overflows.
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = Utils.dip2px(mActivity, 14);
                    outRect.right = Utils.dip2px(mActivity, 14);
                } else {
                    outRect.left = Utils.dip2px(mActivity, 6);
                    outRect.right = Utils.dip2px(mActivity, 14);
                }
            }
        };
        rvActivity.addItemDecoration(activityDecoration);
        // Adds 10dp of vertical spacing between task items.
        rvTask.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(mActivity, 10), RecyclerView.VERTICAL));

        easyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNetData();
            }
        });

        // First load of the page; pull-to-refresh, events and the sign-in flows trigger the later
        // loads.
        getNetData();

        nsvContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Turns the scroll into a fade factor with two decimals. At 2 px per dp the fade
                // distance is 200 px, so scrollY 80 gives 0.40 and shows the bar at alpha 0.4,
                // while scrollY 50 gives 0.25 and hides it. Beyond 200 px the factor keeps growing
                // past 1.0.
                BigDecimal scrollDistance = new BigDecimal(Double.toString(Math.abs(scrollY)));
                BigDecimal fadeDistance = new BigDecimal(Double.toString(Utils.dip2px(mActivity, 100)));
                float factor = scrollDistance.divide(fadeDistance, 2, BigDecimal.ROUND_HALF_UP).floatValue();//返回一个BigDecimal，其值为（this / divisor），其标度为指定的。如果必须执行舍入以产生具有指定比例的结果，则应用指定的舍入模式。
                // Below 0.3 the bar is taken out with GONE, not just made transparent, but its
                // alpha is still updated.
                if (factor > 0.3) {
                    llTitleBar.setVisibility(View.VISIBLE);
                } else {
                    llTitleBar.setVisibility(View.GONE);
                }
                llTitleBar.setAlpha(factor);
            }
        });
    }

    /**
     * Delivered on the main thread because the reload ends in view updates; LOGIN and MINE_REFRESH
     * both reload the whole page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.type == Message.LOGIN) {
            getNetData();
        }
        if (event.type == Message.MINE_REFRESH) {
            getNetData();
        }
    }

    @OnClick({R.id.iv_sign_in, R.id.iv_invite, R.id.civ_headImg, R.id.tv_gold_tnum, R.id.tv_cash_tnum, R.id.tv_friend_tnum, R.id.iv_messages, R.id.iv_tmessages, R.id.iv_setting, R.id.ll_gold, R.id.ll_cash, R.id.ll_friends, R.id.ll_read, R.id.tv_login})
    public void onViewClicked(View view) {
        // Taps that AntiShakeUtil.isInvalidClick rejects are dropped before any navigation.
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_sign_in:
                // With no user id the sign-in button opens login instead.
                if (TextUtils.isEmpty(Constants.userId)) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                // isSigned reflects the last loaded response, so a tap on an already signed day
                // does nothing.
                if (!isSigned) {
                    signIn();
                }
                break;
            case R.id.tv_login:
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
            // No login check here; initUserInfo hides the avatar while userId is empty.
            case R.id.civ_headImg:
                startActivity(new Intent(mActivity, UserInfoActivity.class));
                break;
            case R.id.iv_messages:
            case R.id.iv_tmessages:
                if (TextUtils.isEmpty(Constants.userId)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mActivity, MessagesActivity.class));
                break;
            case R.id.iv_setting:
                if (TextUtils.isEmpty(Constants.userId)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.tv_friend_tnum:
            case R.id.ll_friends:
                if (TextUtils.isEmpty(Constants.userId)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mActivity, FriendsActivity.class));
                break;
            // All four balance targets open the same account screen.
            case R.id.tv_gold_tnum:
            case R.id.tv_cash_tnum:
            case R.id.ll_gold:
            case R.id.ll_cash:
                if (TextUtils.isEmpty(Constants.userId)) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mActivity, AccountActivity.class));
                break;
            // Uses r_type and reurl from the last response with no login check; before any
            // response both are null.
            case R.id.iv_invite:
                Map<String, Object> map = new HashMap<>();
                map.put("url", reurl);
                RedirectUtil.getInstance().redirect(mActivity, r_type, map);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a reward ad. date is empty when doubling a fresh sign-in reward and holds the tapped
     * day's s_date for a make-up sign-in, and gold is passed on to the result dialog. The code id
     * is read from SharedPreferences, and the default is used when the stored value is missing or
     * empty.
     */
    private void showAd(String date, String gold) {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        String ttadStimulate = SpUtils.getString(mActivity, SpKeys.TTAD_STIMULATE, "YOUR_AD_CODE_ID");
        loadAd(TextUtils.isEmpty(ttadStimulate) ? "YOUR_AD_CODE_ID" : ttadStimulate, 1, date, gold);
    }

    /**
     * Builds the ad request and shows the ad as soon as it loads; the reward callback, not the
     * close event, decides the outcome and reloads the page.
     */
    private void loadAd(String codeId, int orientation, String date, String gold) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity))
                .setRewardName("签到") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(Constants.userId)//用户id,必传参数
                .setMediaExtra(date) //附加参数，可选
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure shows a toast only in the doubling flow (empty date); a failed
                // make-up load is only logged.
                LogUtil.i("onError: " + message);
                if (TextUtils.isEmpty(date)) {
                    Toast.makeText(mActivity, "翻倍失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogUtil.i("onRewardVideoCached:");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtil.i("onRewardVideoAdLoad");

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.i("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.i("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.i("onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.i("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.i("onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        LogUtil.i("onRewardVerify: " + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // Dialog mode 2 follows a make-up (non-empty date) and mode 3 a doubling;
                        // an unverified reward shows a toast instead.
                        if (rewardVerify) {
                            if (!TextUtils.isEmpty(date)) {
                                DialogUtil.showSignInDialog(mActivity, gold, 2, null, null);
                            } else {
                                DialogUtil.showSignInDialog(mActivity, gold, 3, null, null);
                            }
                        } else {
                            Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        // Reloads in every case, so the calendar and balances are redrawn from a
                        // new TaskInit response after the ad.
                        getNetData();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.i("onSkippedVideo");
                    }
                });

                //在获取到广告后展示
                ad.showRewardVideoAd(mActivity);
            }
        });
    }

    /**
     * Fetches the whole page with one TaskInit call on an IO thread and delivers it on the main
     * thread; the subscription is disposed at DESTROY_VIEW, so callbacks do not run after the view
     * is torn down.
     */
    private void getNetData() {
        RetrofitManager.create(TaskApi.class)
                .taskInit("TaskInit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new CommonObserver<MineEntity>() {
                    @Override
                    public void onError(String code, String message) {
                        // The refresh animation is closed on both outcomes; when the load did not
                        // start from a pull, there is nothing to finish.
                        if (easyLayout.isRefreshing()) {
                            easyLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(MineEntity mineEntity) {
                        if (easyLayout.isRefreshing()) {
                            easyLayout.finishRefresh();
                        }
                        // A response with result false only shows its message, and the page keeps
                        // what the previous response drew.
                        if (mineEntity.isResult()) {
                            parseData(mineEntity);
                        } else {
                            Toast.makeText(mActivity, mineEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Rebuilds every section from the one response, so each refresh replaces adapters and click
     * listeners rather than updating them.
     */
    private void parseData(MineEntity mineEntity) {
        initUserInfo(mineEntity);
        initBanner(mineEntity);
        initActivity(mineEntity);
        initSignIn(mineEntity);
        initTask(mineEntity);
    }

    /**
     * Newbie tasks come first, each flagged through setNewbie(true) on the response's own objects,
     * followed by daily tasks; a null or empty group is skipped, so with neither group the list
     * shows only the footer.
     */
    private void initTask(MineEntity entity) {
        List<TaskEntity> taskList = new ArrayList<>();
        if (entity.getNewbieTaskVos() != null && entity.getNewbieTaskVos().size() > 0) {
            for (TaskEntity taskVosBean : entity.getNewbieTaskVos()) {
                taskVosBean.setNewbie(true);
            }
            taskList.addAll(entity.getNewbieTaskVos());
        }
        if (entity.getDailyTaskVos() != null && entity.getDailyTaskVos().size() > 0) {
            taskList.addAll(entity.getDailyTaskVos());
        }
        TaskAdapter adapter = new TaskAdapter(R.layout.item_task, taskList);
        rvTask.setAdapter(adapter);
        // Clicks look up type and reurl in the captured taskList, which holds the same items in
        // the same order as the adapter.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> map = new HashMap<>();
                map.put("url", taskList.get(position).getReurl());
                RedirectUtil.getInstance().redirect(mActivity, taskList.get(position).getType(), map);
            }
        });
        // The footer opens the rules page in AdActivity, passing its URL as the "url" extra.
        adapter.addFooterView(getFooterView());
    }

    /**
     * Inflated afresh on every initTask, because each call creates a new adapter.
     */
    private View getFooterView() {
        View view = View.inflate(mActivity, R.layout.footer_rules_detail, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AdActivity.class);
                intent.putExtra("url", "https://api.news-app.example/h5/rule_detail.html");
                mActivity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Sets isSigned and the button image from is_sign, then lays out every calendar day in a
     * single row: the grid has one column per entry of getSignIndexVo.
     */
    private void initSignIn(MineEntity entity) {
        if (entity.isIs_sign()) {
            isSigned = true;
            ivSignIn.setImageResource(R.drawable.btn_signed);
        } else {
            isSigned = false;
            ivSignIn.setImageResource(R.drawable.btn_sign_in);
        }
        List<MineEntity.SignIndexVoBean> signIndexVo = entity.getSignIndexVo();
        rvSignIn.setLayoutManager(new GridLayoutManager(mActivity, signIndexVo.size()));
        SignInAdapter adapter = new SignInAdapter(R.layout.item_sign_in, signIndexVo, entity.getDate());
        rvSignIn.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShakeUtil.isInvalidClick(view)) {
                    return;
                }
                if (TextUtils.isEmpty(Constants.userId)) {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                // Utils.biggerDate compares the tapped day's s_date with the response date. A
                // result of 0 runs a normal sign-in when the response's is_sign is false, and 2
                // offers a make-up for an unsigned day; any other result, or an already signed
                // day, does nothing.
                int dayOrder = Utils.biggerDate(signIndexVo.get(position).getS_date(), entity.getDate());
                if (dayOrder == 0 && !entity.isIs_sign()) {//点击签到
                    signIn();
                } else if (dayOrder == 2 && !signIndexVo.get(position).isIs_sign()) {//观看广告补签
                    DialogUtil.showNormalDialog(mActivity, "点击立即观看，按要求观看视频即可完成补签。", "放弃补签", "立即观看", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the confirm button starts the ad; the day's s_date becomes the
                            // ad's media extra and selects the make-up path in loadAd.
                            showAd(signIndexVo.get(position).getS_date(), signIndexVo.get(position).getGold());
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the row and its indicator frame when there are no entries; otherwise it binds the
     * adapter and decides whether the scroll indicator is needed.
     */
    private void initActivity(MineEntity mineEntity) {
        List<MineEntity.FunctionalAreaVosBean> functionalAreaVos = mineEntity.getFunctionalAreaVos();
        if (functionalAreaVos.size() == 0) {
            fl_indicator_activity.setVisibility(View.GONE);
            rvActivity.setVisibility(View.GONE);
            return;
        } else {
            fl_indicator_activity.setVisibility(View.VISIBLE);
            rvActivity.setVisibility(View.VISIBLE);
        }
        ActivityAdapter adapter = new ActivityAdapter(R.layout.item_activity, functionalAreaVos);
        rvActivity.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShakeUtil.isInvalidClick(view)) {
                    return;
                }
                LogUtil.i("onItemClick: type=" + functionalAreaVos.get(position).getType());
                Map<String, Object> map = new HashMap<>();
                map.put("url", functionalAreaVos.get(position).getReurl());
                RedirectUtil.getInstance().redirect(mActivity, functionalAreaVos.get(position).getType(), map);
            }
        });
        if (functionalAreaVos.size() == 0) {
            return;
        }
        // Estimated row width in px: 14dp at each edge, 58dp per item and 20dp between items,
        // matching activityDecoration. At 1 px per dp on a 360 px screen, 5 items need 28 + 290 +
        // 80 = 398 px and show the indicator, while 4 need 320 px and hide it.
        if (Utils.dip2px(mActivity, 14) * 2 + Utils.dip2px(mActivity, 58) * functionalAreaVos.size() + Utils.dip2px(mActivity, 20) * (functionalAreaVos.size() - 1) > Utils.getScreenWidth(mActivity)) {
            fl_indicator_activity.setVisibility(View.VISIBLE);
            rvActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Moves the indicator within a 20dp track in proportion to scroll progress;
                    // when range equals extent there is nothing to scroll and the division below
                    // would be by zero, so the method returns early.
                    int horizontalRange = rvActivity.computeHorizontalScrollRange();
                    int horizontalExtent = rvActivity.computeHorizontalScrollExtent();
                    int horizontalOffset = rvActivity.computeHorizontalScrollOffset();
                    if (horizontalRange == horizontalExtent) {//不能滑动
                        return;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorActivity.getLayoutParams();
                    int max = Utils.dip2px(mActivity, 20);
                    // Integer arithmetic: at 2 px per dp the track is 40 px, and an offset of 150
                    // px out of 300 scrollable px puts the bar at a 20 px left margin.
                    layoutParams.leftMargin = (Math.abs(horizontalOffset) * max) / (horizontalRange - horizontalExtent);
                    indicatorActivity.setLayoutParams(layoutParams);
                }
            });
        } else {
            fl_indicator_activity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play runs only between onStart and onStop; the null check covers calls made
        // while no view is bound.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    private void initBanner(MineEntity mineEntity) {
        // Images and their click listener are only replaced when the response has rotations. With
        // none, the banner keeps its previous images and the listener of the response they came from.
        if (mineEntity.getRotations() != null && mineEntity.getRotations().size() > 0) {
            // URLs keep the response order, so a banner position indexes the same entry in
            // getRotations for the click handler.
            List<String> imageUrls = new ArrayList<>();
            for (MineEntity.RotationsBean rotationsBean : mineEntity.getRotations()) {
                imageUrls.add(rotationsBean.getImgUrl());
            }
            //设置图片加载器
            banner.setImages(imageUrls).setDelayTime(3000).setImageLoader(new GlideImageLoader());

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", mineEntity.getRotations().get(position).getReurl());
                    RedirectUtil.getInstance().redirect(mActivity, mineEntity.getRotations().get(position).getType(), map);
                }
            });
        }
        // Called on every load, including when the previous images were kept.
        banner.start();
    }

    /**
     * Profile views appear only when a user id is set, and their text and avatar come from
     * Constants rather than from the response; the invite image is also loaded only then.
     */
    private void initUserInfo(MineEntity mineEntity) {
        if (TextUtils.isEmpty(Constants.userId)) {
            tvLogin.setVisibility(View.VISIBLE);
            civHeadImg.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            civHeadImg.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvName.setText(Constants.nickName);
            tvPhone.setText(Constants.phone);
            Glide.with(this).load(Constants.headImg).into(civHeadImg);
            Glide.with(this).load(mineEntity.getF_img()).into(ivInvite);
        }
        // Stored whether or not a user is logged in, for the invite click.
        r_type = mineEntity.getR_type();
        reurl = mineEntity.getReurl();

        // Each count shows "-" when the response value is null or empty.
        tvGoldNum.setText(TextUtils.isEmpty(mineEntity.getGold()) ? "-" : mineEntity.getGold());
        tvGoldTnum.setText(TextUtils.isEmpty(mineEntity.getGold()) ? "-" : mineEntity.getGold());
        tvGoldNum.setSelected(true);
        tvGoldTnum.setSelected(true);

        tvCashNum.setText(TextUtils.isEmpty(mineEntity.getMoney()) ? "-" : mineEntity.getMoney());
        tvCashTnum.setText(TextUtils.isEmpty(mineEntity.getMoney()) ? "-" : mineEntity.getMoney());

        tvFriendNum.setText(TextUtils.isEmpty(mineEntity.getFriend_num()) ? "-" : mineEntity.getFriend_num());
        tvFriendTnum.setText(TextUtils.isEmpty(mineEntity.getFriend_num()) ? "-" : mineEntity.getFriend_num());

        tvReadNum.setText(TextUtils.isEmpty(mineEntity.getRead_num()) ? "-" : mineEntity.getRead_num());

        // INVISIBLE keeps the markers' space in the layout, so the icons do not shift.
        messagesPoint.setVisibility(mineEntity.getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        tmessagesPoint.setVisibility(mineEntity.getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        // The activity dialog needs isShowActivity equal to "1" and shows only while the static
        // Constants.isShowActivity is false; setting that flag to true keeps later refreshes from
        // showing it again.
        if (TextUtils.equals(mineEntity.getIsShowActivity(), "1")) {
            if (!Constants.isShowActivity) {
                DialogUtil.showActivityDialog(mActivity, mineEntity.getActivity_img(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", mineEntity.getActivity_rurl());
                        RedirectUtil.getInstance().redirect(mActivity, mineEntity.getActivity_type(), map);
                    }
                });
                Constants.isShowActivity = true;
            }
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // Calls SignIn on an IO thread, tied to the view lifecycle the same way as getNetData.
        RetrofitManager.create(ActivityApi.class)
                .signIn("SignIn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        LogUtil.i("onError: " + message);
                        // Error code 1002 gets a dialog whose confirm button redirects with type
                        // "1" and no extras; any other error shows its message.
                        if (TextUtils.equals(code, "1002")) {
                            DialogUtil.showNormalDialog(mActivity, message, "取消", "去阅读",
                                    null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RedirectUtil.getInstance().redirect(mActivity, "1", null);
                                        }
                                    });
                        } else {
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        try {
                            // Wrapping the map in a JSONObject makes a missing key throw
                            // JSONException, which is only printed, leaving the page unchanged.
                            JSONObject jsonObject = new JSONObject(data);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            if (result) {
                                String gold = jsonObject.getString("gold");
                                // Dialog mode 1 with two actions: the first reloads the page, and
                                // the second starts the doubling ad with an empty date and the
                                // same gold.
                                DialogUtil.showSignInDialog(mActivity, gold, 1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getNetData();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showAd("",gold);
                                    }
                                });
                            } else {
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus registration made in initView, so no events arrive after the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mine;
    }

}
