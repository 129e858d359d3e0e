/*
 * Binds the iv_messages view of an InfoFragment's layout to its ivMessages field and clears that
 * field again on unbind.
 */
package com.evrebex.rekan.fragments.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrebex.rekan.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.ivMessages = Utils.findRequiredViewAsType(source, R.id.iv_messages, "field 'ivMessages'", ImageView.class);
  }

  @Override
  public void unbind() {
    InfoFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessages = null;
  }
}
