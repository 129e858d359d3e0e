/*
 * Binds the title, toolbar, record list and refresh layout of an AccountDetailActivity to its
 * fields by id, with no click handlers. Each lookup fails at once if its id is missing or of
 * another type. unbind nulls the four fields and may run only once; a second call throws.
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

public class AccountDetailActivity_ViewBinding implements Unbinder {
    private AccountDetailActivity target;

    public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
        // Searches the activity's window decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AccountDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.toolbar = null;
        target.rvContent = null;
        target.easyLayout = null;
    }
}
