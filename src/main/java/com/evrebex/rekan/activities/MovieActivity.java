package com.evrebex.rekan.activities;

import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.fragments.main.MovieFragment;

/**
 * The film list of the main tab on a screen of its own.
 */
public class MovieActivity extends BaseActivity {

    @Override
    public int setLayoutId() {
        return R.layout.activity_movie;
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new MovieFragment()).commit();
    }

    @Override
    public void initData() {
    }
}
