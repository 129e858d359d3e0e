/*
 * Wires the password-reset screen's widgets into the activity's fields and routes its four
 * tappable views to the activity's single click handler, then undoes the wiring on unbind.
 * Construction must come after the activity's layout is set, because every lookup is required and
 * searches the window's view tree. The saved view fields are shared state between the constructor
 * and unbind: they let unbind detach each listener without searching the tree again. The target
 * field doubles as the bound/unbound flag.
 */
package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

/**
 * Binds ForgetPwdActivity's views to its fields and sends clicks on tv_send, tv_confirm, iv_clear
 * and iv_pwd_visible to onViewClicked. unbind() undoes both, and calling it twice throws. The
 * clicked views are kept under their id names (the generated form names them by the numeric id,
 * which aapt assigns anew).
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private ForgetPwdActivity target;
    private View viewTvSend;
    private View viewTvConfirm;
    private View viewIvClear;
    private View viewIvPwdVisible;

    /**
     * Uses the window's decor view as the search root, so it finds any view the activity has
     * inflated.
     */
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws when the id is absent, and its description string is the field
     * or method name put into that error; castView throws when the view is not the requested
     * class.
     */
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // Looked up untyped first so the same View can be both cast into the field and kept for
        // detaching its listener later.
        View view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        this.viewTvSend = view;
        // ButterKnife's debouncing listener drops a repeated tap that arrives before the main
        // thread re-enables clicks, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners call the same method, so onViewClicked must branch on the
                // clicked view's id.
                target.onViewClicked(clicked);
            }
        });
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view2, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        this.viewTvConfirm = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view3, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        this.viewIvClear = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_pwd_visible, "field 'ivPwdVisible' and method 'onViewClicked'");
        target.ivPwdVisible = Utils.castView(view4, R.id.iv_pwd_visible, "field 'ivPwdVisible'", ImageView.class);
        this.viewIvPwdVisible = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first so the null check and the clearing act on one reference.
        ForgetPwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the bound state is marked gone even while the rest of the
        // teardown runs.
        this.target = null;
        target.toolbar = null;
        target.tvTitle = null;
        target.etPhone = null;
        target.tvSend = null;
        target.etSmsCode = null;
        target.etNewPwd = null;
        target.tvConfirm = null;
        target.ivClear = null;
        target.ivPwdVisible = null;
        // Each listener is removed before its reference is dropped; otherwise the view would keep
        // the anonymous listener, and through it the activity.
        this.viewTvSend.setOnClickListener(null);
        this.viewTvSend = null;
        this.viewTvConfirm.setOnClickListener(null);
        this.viewTvConfirm = null;
        this.viewIvClear.setOnClickListener(null);
        this.viewIvClear = null;
        this.viewIvPwdVisible.setOnClickListener(null);
        this.viewIvPwdVisible = null;
    }
}
