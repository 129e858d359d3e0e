/*
 * Wires WithdrawActivity to its layout. The constructor finds each required view under the given
 * root and casts it into the activity's field. It also gives five clickable views a debouncing
 * listener that forwards to onViewClicked, and keeps those views so unbind can detach the
 * listeners. unbind clears every field it set and can run only once; a second call throws
 * IllegalStateException.
 */
package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View viewLlCertify;

  private View viewLlWechat;

  private View viewLlCommunity;

  private View viewTvWithdraw;

  private View viewTvRefresh;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCertified = Utils.findRequiredViewAsType(source, R.id.tv_certified, "field 'tvCertified'", TextView.class);
    // Clickable views are found and cast in two steps, so the same View can be kept for unbind and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.ll_certify, "field 'llCertify' and method 'onViewClicked'");
    target.llCertify = Utils.castView(view, R.id.ll_certify, "field 'llCertify'", LinearLayout.class);
    viewLlCertify = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.rv_withdraw_amount, "field 'rvWithdrawAmount'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWechatUnbinding = Utils.findRequiredViewAsType(source, R.id.tv_wechat_unbinding, "field 'tvWechatUnbinding'", TextView.class);
    target.tvBindingWechat = Utils.findRequiredViewAsType(source, R.id.tv_binding_wechat, "field 'tvBindingWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    viewLlWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCommunityNum = Utils.findRequiredViewAsType(source, R.id.tv_community_num, "field 'tvCommunityNum'", TextView.class);
    target.tvBindingCommunity = Utils.findRequiredViewAsType(source, R.id.tv_binding_community, "field 'tvBindingCommunity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_community, "field 'llCommunity' and method 'onViewClicked'");
    target.llCommunity = Utils.castView(view, R.id.ll_community, "field 'llCommunity'", LinearLayout.class);
    viewLlCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvCashNum = Utils.findRequiredViewAsType(source, R.id.tv_cash_num, "field 'tvCashNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
    target.tvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    viewTvWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvWithdrawLimit = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_limit, "field 'tvWithdrawLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // target also records whether the bindings are live; setting it to null first makes any later
    // unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the activity keeps no view references after unbind.
    target.tvTitle = null;
    target.toolbar = null;
    target.tvCertified = null;
    target.llCertify = null;
    target.rvWithdrawAmount = null;
    target.tvRefresh = null;
    target.tvWechatUnbinding = null;
    target.tvBindingWechat = null;
    target.llWechat = null;
    target.tvCommunityNum = null;
    target.tvBindingCommunity = null;
    target.llCommunity = null;
    target.tvAttention = null;
    target.tvCashNum = null;
    target.tvWithdraw = null;
    target.tvBalance = null;
    target.tvWithdrawLimit = null;

    // Removing the listeners drops the anonymous classes, each of which holds the captured target.
    viewLlCertify.setOnClickListener(null);
    viewLlCertify = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
    viewLlWechat.setOnClickListener(null);
    viewLlWechat = null;
    viewLlCommunity.setOnClickListener(null);
    viewLlCommunity = null;
    viewTvWithdraw.setOnClickListener(null);
    viewTvWithdraw = null;
  }
}
