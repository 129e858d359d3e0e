/*
 * Tab fragment whose layout id is 0 and whose initView and initData hooks do nothing.
 */
package com.evrebex.rekan.fragments.main;

import android.view.View;

import com.evrebex.rekan.base.BaseFragment;

public class TaskFragment extends BaseFragment {

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }
}
