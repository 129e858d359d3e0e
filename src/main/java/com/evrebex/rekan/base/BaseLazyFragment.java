/*
 * Abstract fragment that defers initData until its view has been created and it is visible to the
 * user, and runs it at most once per view lifetime. onActivityCreated and setUserVisibleHint both
 * call lazyLoad, so whichever condition arrives last triggers loading. onDestroyView resets the
 * flags so that a recreated view loads again.
 */
package com.evrebex.rekan.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evrebex.rekan.views.LoadingDialog;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseLazyFragment extends RxFragment {
    protected Activity mActivity;
    private boolean isPrepared;//标志位，View已经初始化完成
    private boolean isLazyLoaded;//懒加载完成
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment is attached to an Activity; any other Context fails this cast.
        this.mActivity = (Activity) context;
        loadingDialog = new LoadingDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set only after onCreateView has bound the views, so initData can safely touch them.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // For example, a visibility hint of true that arrives before the view exists does nothing;
        // the later onActivityCreated call then finds both conditions true and loads.
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            initData();
            isLazyLoaded = true;
        }
    }

    public abstract int setLayoutId();

    public abstract void initView(View view);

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
    public void onDestroyView() {
        // Clearing both flags lets the next view go through the lazy load again instead of staying
        // marked as loaded.
        isPrepared = false;
        isLazyLoaded = false;
        unbinder.unbind();
        super.onDestroyView();
    }
}
