/*
 * Abstract base for activities: onCreate sets the subclass layout and, when the activity is being
 * recreated, restores the cached user session into the static Constants fields. It then binds
 * views, styles the status bar, and builds a loading dialog and a swipe-back helper before calling
 * initView and then initData. Subclasses supply setLayoutId, initView and initData, and may
 * override isSupportFinishAnim and isSupportSwipeBack. The helper created in onCreate is shared by
 * onPostCreate, onEnterAnimationComplete and the swipe accessors, so those work only after
 * onCreate has run.
 */
package com.evrebex.rekan.base;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.StatusBarUtil;
import com.evrebex.rekan.views.LoadingDialog;
import com.evrebex.rekan.views.swipebacklayout.SwipeBackActivityHelper;
import com.evrebex.rekan.views.swipebacklayout.SwipeBackLayout;
import com.evrebex.rekan.views.swipebacklayout.Util;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends RxAppCompatActivity {

    private LoadingDialog loadingDialog;
    public Unbinder unbinder;
    /**
     * Set in onCreate; every swipe-back method dereferences it, so none of them may run before
     * onCreate creates it.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());

        // 页面被系统回收后重建时，从本地缓存恢复用户信息
        if (savedInstanceState != null) {
            // The restore runs only on recreation, with a non-null bundle. A missing account,
            // token, userPhone, headImg or nickName key makes getString throw, which skips the
            // remaining assignments while earlier ones stay set; realname alone is optional.
            String info = SpUtils.getString(MyApplication.getContext(), SpKeys.USER_INFO);
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    Constants.userId = jsonObject.getString("account");
                    Constants.token = jsonObject.getString("token");
                    Constants.phone = jsonObject.getString("userPhone");
                    Constants.headImg = TextUtils.isEmpty(jsonObject.getString("headImg")) ? "" : jsonObject.getString("headImg");
                    Constants.nickName = TextUtils.isEmpty(jsonObject.getString("nickName")) ? "" : jsonObject.getString("nickName");
                    Constants.realname = jsonObject.has("realname") ? jsonObject.getString("realname") : "";

                } catch (JSONException e) {
                    // A parse failure is only logged; the activity still proceeds with whatever
                    // values Constants already held.
                    e.printStackTrace();
                }
            }
        }

        // Binding follows setContentView so the inflated views exist; the Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        loadingDialog = new LoadingDialog(this);
        mHelper = new SwipeBackActivityHelper(this);
        // The helper must exist before setSwipeBackEnable, which reaches the layout through it.
        mHelper.onActivityCreate(isSupportFinishAnim());
        setSwipeBackEnable(isSupportSwipeBack());
        // initView runs before initData, and both run after binding and dialog creation, so either
        // may use bound views or call showLoadingDialog.
        initView();
        initData();
    }

    public boolean isSupportFinishAnim() {
        return true;
    }

    /**
     * 当前Activity是否支持侧滑
     */
    public boolean isSupportSwipeBack() {
        // Swipe-back is off by default; a subclass overrides this so that setSwipeBackEnable turns
        // the gesture on during onCreate.
        return false;
    }

    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //设置侧滑返回
        mHelper.onPostCreate();
    }

    /**
     * Enter transition动画完成时回调，此时若未在侧滑中则将Activity转为不透明
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        // Converts the activity back to opaque only when the finish animation is enabled and no
        // swipe is in progress, then records that the layout is no longer translucent.
        if (getSwipeBackLayout().finishAnim && !getSwipeBackLayout().mIsActivitySwipeing) {
            Util.convertActivityFromTranslucent(this);
            getSwipeBackLayout().mIsActivityTranslucent = false;
        }
    }

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    /**
     * 设置是否可以侧滑
     *
     * @param enable
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * 获取侧滑开关
     */
    public boolean getSwipeBackEnable() {
        return getSwipeBackLayout().getSwipeBackEnable();
    }
}
