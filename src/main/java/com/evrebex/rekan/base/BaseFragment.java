/*
 * Base for fragments that build themselves at once. It keeps the host activity and a loading
 * dialog from attach. On view creation it inflates the subclass layout, binds ButterKnife fields,
 * then runs initView and initData in that order. The binding is released when the view is
 * destroyed.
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

/**
 * The eager sibling of BaseLazyFragment: initView and then initData run as soon as the view is
 * created, whether or not the fragment is visible.
 */
public abstract class BaseFragment extends RxFragment {
    protected Activity mActivity;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast, so the fragment must be attached to an Activity.
        this.mActivity = (Activity) context;
        // A new dialog is made on each attach, tied to the current activity.
        loadingDialog = new LoadingDialog(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 (TaskFragment) gives an empty view.
        View view = setLayoutId() == 0 ? new View(mActivity) : inflater.inflate(setLayoutId(), container, false);
        // Bound before initView so the subclass's annotated fields are set when it runs.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    public abstract int setLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    /**
     * Checks the dialog's state first, so repeated show or dismiss calls are harmless.
     */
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
        // Unbound before super so the bound views are released together with this view.
        // onDestroyView runs once per created view, so unbind is never called twice on one
        // binding.
        unbinder.unbind();
        super.onDestroyView();
    }
}
