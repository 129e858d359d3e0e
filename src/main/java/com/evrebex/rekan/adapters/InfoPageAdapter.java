/*
 * Supplies one fragment per ChannelEntity to a FragmentPagerAdapter. When type is "1", each page
 * is an InfoListFragment given the channel's id and name; any other type, null included, gives an
 * InfoH5Fragment with the channel's url. Page count, titles and item ids all come straight from
 * the channel list passed in.
 */
package com.evrebex.rekan.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrebex.rekan.entities.ChannelEntity;
import com.evrebex.rekan.fragments.info.InfoH5Fragment;
import com.evrebex.rekan.fragments.info.InfoListFragment;

import java.util.List;

public class InfoPageAdapter extends FragmentPagerAdapter {

    private List<ChannelEntity> list;
    private Context context;

    private String type;

    private FragmentManager fm;

    public InfoPageAdapter(FragmentManager fm, Context context, List<ChannelEntity> list, String type) {
        super(fm);
        this.context = context;
        this.list = list;
        this.type = type;
        this.fm = fm;
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment is stored under the page's item id.
     * Arguments are therefore fixed at creation, and a channel that keeps its id but changes its
     * url or name keeps its old fragment.
     */
    @Override
    public Fragment getItem(int position) {
        if (TextUtils.equals(type, "1")) {
            InfoListFragment infoListFragment = new InfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", list.get(position).getId());
            bundle.putString("name", list.get(position).getName());
            infoListFragment.setArguments(bundle);
            return infoListFragment;
        } else {
            InfoH5Fragment infoH5Fragment = new InfoH5Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", list.get(position).getUrl());
            infoH5Fragment.setArguments(bundle);
            return infoH5Fragment;
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Pages are kept under their channel's id, so after a reload with another order each channel
     * finds its own page again.
     */
    @Override
    public long getItemId(int position) {
        // The id must be non-null. Two different ids with the same String hashCode share one
        // stored fragment.
        return list.get(position).getId().hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
}
