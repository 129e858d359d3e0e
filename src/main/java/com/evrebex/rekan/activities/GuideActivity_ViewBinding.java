/*
 * Wires the guide screen's views into GuideActivity's fields by id and routes both text buttons to
 * one click handler, which tells them apart by the view passed in. The one-argument constructor
 * searches the activity's decor view, so it must run after the content view is set. The
 * two-argument form takes any root view. A required lookup throws if the id is missing or the view
 * has the wrong type, and the message names the field.
 */
package com.evrebex.rekan.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

/**
 * Binds GuideActivity's views to its fields and sends clicks on tv_open and tv_login to
 * onViewClicked. unbind() undoes both, and calling it twice throws. The clicked views are kept
 * under their id names (the generated form names them by the numeric id, which aapt assigns anew).
 */
public class GuideActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what makes a second unbind throw.
     */
    private GuideActivity target;
    /**
     * Kept only so unbind can detach the listener, which holds the activity through target.
     */
    private View viewTvOpen;
    private View viewTvLogin;

    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
        target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
        this.viewTvOpen = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view2, R.id.tv_login, "field 'tvLogin'", TextView.class);
        this.viewTvLogin = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call trips the check above.
        this.target = null;
        target.vpContent = null;
        target.llIndicator = null;
        target.tvOpen = null;
        target.tvLogin = null;
        target.flContainer = null;
        target.ivTop = null;
        target.ivBottom = null;
        // Removing the listener drops the view's reference to the anonymous listener, and through
        // it the reference to the activity.
        this.viewTvOpen.setOnClickListener(null);
        this.viewTvOpen = null;
        this.viewTvLogin.setOnClickListener(null);
        this.viewTvLogin = null;
    }
}
