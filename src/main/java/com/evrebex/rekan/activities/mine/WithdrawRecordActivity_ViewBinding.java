/*
 * Binds WithdrawRecordActivity's title, toolbar, list and refresh-layout fields to the views with
 * matching ids, and nulls them again on unbind. The one-argument constructor searches the
 * activity's window decor view. Each lookup is required, so a missing view or one of another type
 * fails binding with an error that names the field.
 */
package com.evrebex.rekan.activities.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  private WithdrawRecordActivity target;

  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target) {
    // Uses the whole window decor view as the root, so the ids must exist in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WithdrawRecordActivity target = this.target;
    // Binding can be cleared only once: target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rvContent = null;
    target.easyLayout = null;
  }
}
