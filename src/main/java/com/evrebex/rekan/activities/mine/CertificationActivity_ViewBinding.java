/*
 * Binds the title, toolbar, two input fields and the verify button of a CertificationActivity to
 * its fields by id. It routes the button's clicks to the activity's no-argument onViewClicked. A
 * missing or mistyped id fails at once. unbind clears the fields, removes the button's listener
 * and throws if called twice.
 */
package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

public class CertificationActivity_ViewBinding implements Unbinder {
    private CertificationActivity target;
    /**
     * Held so that unbind can detach the click listener from the same view it was set on.
     */
    private View viewTvCertify;

    public CertificationActivity_ViewBinding(CertificationActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etRealname = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'etRealname'", EditText.class);
        target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdNum'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.tv_certify, "field 'tvCertify' and method 'onViewClicked'");
        target.tvCertify = Utils.castView(view, R.id.tv_certify, "field 'tvCertify'", TextView.class);
        this.viewTvCertify = view;
        // A click arriving before the main thread has re-enabled debounced clicks is dropped, and
        // the clicked view is not passed on, since the handler takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CertificationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.toolbar = null;
        target.etRealname = null;
        target.etIdNum = null;
        target.tvCertify = null;
        this.viewTvCertify.setOnClickListener(null);
        this.viewTvCertify = null;
    }
}
