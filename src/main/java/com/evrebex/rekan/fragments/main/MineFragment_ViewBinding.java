/*
 * Wires a MineFragment to its inflated layout. The constructor looks up each required view by id,
 * stores it in the matching fragment field, and for fourteen of those views also installs a click
 * listener that forwards to the fragment's onViewClicked. unbind reverses all of this and may run
 * only once, because a second call throws. Each clickable view is also kept in a field of this
 * object, since unbind still needs it to detach the listener after the fragment's own fields have
 * been nulled.
 */
package com.evrebex.rekan.fragments.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;
import com.evrebex.rekan.views.CircleImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Clickable views kept only so unbind can clear their listeners. Each is set in the constructor
   * right beside its listener.
   */
  private View civHeadImgView;
  private View ivSettingView;
  private View ivMessagesView;
  private View llGoldView;
  private View llCashView;
  private View llFriendsView;
  private View llReadView;
  private View tvGoldTnumView;
  private View tvCashTnumView;
  private View tvFriendTnumView;
  private View ivTmessagesView;
  private View ivInviteView;
  private View tvLoginView;
  private View ivSignInView;

  /**
   * target is final so the anonymous listeners can capture it, and each listener keeps the
   * fragment reachable until unbind removes it. A missing id or a view of the wrong class throws
   * IllegalStateException at once, and the quoted description names the field involved.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.nsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsvContent'", NestedScrollView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", SmartRefreshLayout.class);
    // Reused holder. Each clickable view is fetched untyped first so the listener and the saved
    // reference can use it, then cast for the typed fragment field.
    View view;
    view = Utils.findRequiredView(source, R.id.civ_headImg, "field 'civHeadImg' and method 'onViewClicked'");
    target.civHeadImg = Utils.castView(view, R.id.civ_headImg, "field 'civHeadImg'", CircleImageView.class);
    civHeadImgView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views get a typed lookup and no listener, so unbind only has to null their
    // fields.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Uses the same id as the icon InfoFragment binds, but the lookup searches only the source
    // view passed in here.
    view = Utils.findRequiredView(source, R.id.iv_messages, "field 'ivMessages' and method 'onViewClicked'");
    target.ivMessages = Utils.castView(view, R.id.iv_messages, "field 'ivMessages'", ImageView.class);
    ivMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvGoldNum only displays a value. Taps are taken by llGold, bound just after it.
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gold, "field 'llGold' and method 'onViewClicked'");
    target.llGold = Utils.castView(view, R.id.ll_gold, "field 'llGold'", LinearLayout.class);
    llGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCashNum = Utils.findRequiredViewAsType(source, R.id.tv_cash_num, "field 'tvCashNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cash, "field 'llCash' and method 'onViewClicked'");
    target.llCash = Utils.castView(view, R.id.ll_cash, "field 'llCash'", LinearLayout.class);
    llCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFriendNum = Utils.findRequiredViewAsType(source, R.id.tv_friend_num, "field 'tvFriendNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_friends, "field 'llFriends' and method 'onViewClicked'");
    target.llFriends = Utils.castView(view, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    llFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_read, "field 'llRead' and method 'onViewClicked'");
    target.llRead = Utils.castView(view, R.id.ll_read, "field 'llRead'", LinearLayout.class);
    llReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The banner and the lists are only located here. Nothing in this class fills them with
    // content.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // The three "tnum" texts take clicks directly, unlike the plain number texts bound earlier.
    view = Utils.findRequiredView(source, R.id.tv_gold_tnum, "field 'tvGoldTnum' and method 'onViewClicked'");
    target.tvGoldTnum = Utils.castView(view, R.id.tv_gold_tnum, "field 'tvGoldTnum'", TextView.class);
    tvGoldTnumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_tnum, "field 'tvCashTnum' and method 'onViewClicked'");
    target.tvCashTnum = Utils.castView(view, R.id.tv_cash_tnum, "field 'tvCashTnum'", TextView.class);
    tvCashTnumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend_tnum, "field 'tvFriendTnum' and method 'onViewClicked'");
    target.tvFriendTnum = Utils.castView(view, R.id.tv_friend_tnum, "field 'tvFriendTnum'", TextView.class);
    tvFriendTnumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tmessages, "field 'ivTmessages' and method 'onViewClicked'");
    target.ivTmessages = Utils.castView(view, R.id.iv_tmessages, "field 'ivTmessages'", ImageView.class);
    ivTmessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'llTitleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_invite, "field 'ivInvite' and method 'onViewClicked'");
    target.ivInvite = Utils.castView(view, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
    ivInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSignIn = Utils.findRequiredViewAsType(source, R.id.rv_sign_in, "field 'rvSignIn'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_sign_in, "field 'ivSignIn' and method 'onViewClicked'");
    target.ivSignIn = Utils.castView(view, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
    ivSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    // These three are fetched as plain View with no class check, so a widget of any type under
    // these ids is accepted.
    target.indicatorActivity = Utils.findRequiredView(source, R.id.indicator_activity, "field 'indicatorActivity'");
    target.tmessagesPoint = Utils.findRequiredView(source, R.id.tmessages_point, "field 'tmessagesPoint'");
    target.messagesPoint = Utils.findRequiredView(source, R.id.messages_point, "field 'messagesPoint'");
    target.fl_indicator_activity = Utils.findRequiredViewAsType(source, R.id.fl_indicator_activity, "field 'fl_indicator_activity'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the rest of unbind can still reach the
    // fragment.
    MineFragment target = this.target;
    // After the first call target is null, so a second unbind fails loudly instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree, which matters when
    // the fragment outlives its view.
    target.nsvContent = null;
    target.easyLayout = null;
    target.civHeadImg = null;
    target.tvName = null;
    target.tvPhone = null;
    target.ivSetting = null;
    target.ivMessages = null;
    target.tvGoldNum = null;
    target.llGold = null;
    target.tvCashNum = null;
    target.llCash = null;
    target.tvFriendNum = null;
    target.llFriends = null;
    target.tvReadNum = null;
    target.llRead = null;
    target.banner = null;
    target.rvActivity = null;
    target.llContent = null;
    target.tvGoldTnum = null;
    target.tvCashTnum = null;
    target.tvFriendTnum = null;
    target.ivTmessages = null;
    target.llTitleBar = null;
    target.ivInvite = null;
    target.tvLogin = null;
    target.rvSignIn = null;
    target.ivSignIn = null;
    target.rvTask = null;
    target.indicatorActivity = null;
    target.tmessagesPoint = null;
    target.messagesPoint = null;
    target.fl_indicator_activity = null;

    // Listeners are cleared through the saved views because the fragment fields are already null.
    // This also drops each listener's captured reference to the fragment.
    civHeadImgView.setOnClickListener(null);
    civHeadImgView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivMessagesView.setOnClickListener(null);
    ivMessagesView = null;
    llGoldView.setOnClickListener(null);
    llGoldView = null;
    llCashView.setOnClickListener(null);
    llCashView = null;
    llFriendsView.setOnClickListener(null);
    llFriendsView = null;
    llReadView.setOnClickListener(null);
    llReadView = null;
    tvGoldTnumView.setOnClickListener(null);
    tvGoldTnumView = null;
    tvCashTnumView.setOnClickListener(null);
    tvCashTnumView = null;
    tvFriendTnumView.setOnClickListener(null);
    tvFriendTnumView = null;
    ivTmessagesView.setOnClickListener(null);
    ivTmessagesView = null;
    ivInviteView.setOnClickListener(null);
    ivInviteView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivSignInView.setOnClickListener(null);
    // Once every saved view is null, this binding holds no views and no fragment.
    ivSignInView = null;
  }
}
