/*
 * Binds the account screen's views to the fields of an AccountActivity and wires five text views
 * to its onViewClicked handler. The constructor looks up each id under a root view, failing if one
 * is missing or of the wrong type. It stores the matches in the activity's fields and keeps the
 * five clickable views here. unbind reverses this once: it clears the activity fields, detaches
 * the click listeners and drops every reference this binder held.
 */
package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.evrebex.rekan.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;
    /**
     * These five views are kept only so that unbind can remove the listeners set on them; the
     * other views are reached solely through the activity's fields.
     */
    private View viewTvRecord;
    private View viewTvGoldDesc;
    private View viewTvExchangeCash;
    private View viewTvWithdraw;
    private View viewTvExchangeGoods;

    public AccountActivity_ViewBinding(AccountActivity target) {
        // With no root given, the window's decor view is searched, so the content view must
        // already be set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // findRequiredView throws an IllegalStateException naming this description when the id is
        // absent, instead of returning null.
        View view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
        target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
        this.viewTvRecord = view;
        // The debouncing listener drops clicks that arrive before the main thread has re-enabled
        // it after the previous one. It passes the clicked view on, so the single onViewClicked
        // can tell the five views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_gold_desc, "field 'tvGoldDesc' and method 'onViewClicked'");
        target.tvGoldDesc = Utils.castView(view2, R.id.tv_gold_desc, "field 'tvGoldDesc'", TextView.class);
        this.viewTvGoldDesc = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These views get no click handler and are only looked up and cast.
        target.tvGoldBalance = Utils.findRequiredViewAsType(source, R.id.tv_gold_balance, "field 'tvGoldBalance'", TextView.class);
        target.tvCashDesc = Utils.findRequiredViewAsType(source, R.id.tv_cash_desc, "field 'tvCashDesc'", TextView.class);
        target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.rvStat = Utils.findRequiredViewAsType(source, R.id.rv_stat, "field 'rvStat'", RecyclerView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_exchange_cash, "field 'tvExchangeCash' and method 'onViewClicked'");
        target.tvExchangeCash = Utils.castView(view3, R.id.tv_exchange_cash, "field 'tvExchangeCash'", TextView.class);
        this.viewTvExchangeCash = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
        target.tvWithdraw = Utils.castView(view4, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
        this.viewTvWithdraw = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_exchange_goods, "field 'tvExchangeGoods' and method 'onViewClicked'");
        target.tvExchangeGoods = Utils.castView(view5, R.id.tv_exchange_goods, "field 'tvExchangeGoods'", TextView.class);
        this.viewTvExchangeGoods = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.stlDetail = Utils.findRequiredViewAsType(source, R.id.stl_detail, "field 'stlDetail'", SlidingTabLayout.class);
        target.vpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'vpDetail'", ViewPager.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second call finds target already null and throws, so each binding may be unbound only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is cleared before the fields, any later call is refused even if a step
        // below fails.
        this.target = null;
        target.tvTitle = null;
        target.tvRecord = null;
        target.toolbar = null;
        target.tvGoldDesc = null;
        target.tvGoldBalance = null;
        target.tvCashDesc = null;
        target.tvCashBalance = null;
        target.divider = null;
        target.rvStat = null;
        target.tvExchangeCash = null;
        target.tvWithdraw = null;
        target.tvExchangeGoods = null;
        target.stlDetail = null;
        target.vpDetail = null;
        // Removing the listeners drops the anonymous listeners, which capture the activity, from
        // views that may outlive this binder.
        this.viewTvRecord.setOnClickListener(null);
        this.viewTvRecord = null;
        this.viewTvGoldDesc.setOnClickListener(null);
        this.viewTvGoldDesc = null;
        this.viewTvExchangeCash.setOnClickListener(null);
        this.viewTvExchangeCash = null;
        this.viewTvWithdraw.setOnClickListener(null);
        this.viewTvWithdraw = null;
        this.viewTvExchangeGoods.setOnClickListener(null);
        this.viewTvExchangeGoods = null;
    }
}
