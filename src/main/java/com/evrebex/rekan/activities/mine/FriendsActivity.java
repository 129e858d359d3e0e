/*
 * Shows the user's friends on two swipeable tabs. Each tab holds a FriendsFragment told its list
 * type through its arguments. A sliding tab strip is titled from a parallel array.
 */
package com.evrebex.rekan.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.fragments.FriendsFragment;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Two FriendsFragment tabs: type "1" lists the friends that can be awakened, type "2" all friends.
 */
public class FriendsActivity extends BaseActivity {

    /**
     * TYPES and TITLES are matched by index: page 0 gets type "1" under the first title, and page
     * 1 gets type "2". The two arrays must stay the same length.
     */
    private static final String[] TYPES = {"1", "2"};
    private static final String[] TITLES = {"待唤醒好友", "全部好友"};

    @Override
    public int setLayoutId() {
        return R.layout.activity_friends;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的好友");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ViewPager vpFriends = findViewById(R.id.vp_friends);
        // The one-argument constructor keeps setUserVisibleHint calls, which BaseLazyFragment's lazy
        // loading waits for.
        vpFriends.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position. The
            // argument bundle is what lets a restored fragment recover its type.
            @Override
            public Fragment getItem(int position) {
                FriendsFragment fragment = new FriendsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", TYPES[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count comes from TYPES alone, so adding a type without a title leaves
                // that page untitled.
                return TYPES.length;
            }
        });
        SlidingTabLayout stlFriends = findViewById(R.id.stl_friends);
        stlFriends.setViewPager(vpFriends, TITLES);
    }
}
