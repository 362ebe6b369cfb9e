/*
 * Feeds a ViewPager from a caller-supplied map keyed by page position, stored by reference.
 * getCount is the map size and getItem looks the position up, so keys must run from 0 to size-1 or
 * getItem returns null.
 */
package com.soldalin.party.ui.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldalin.party.ui.module.base.BaseFragment;

import java.util.Map;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private Map<Integer, BaseFragment> fragments;

    public BasePagerAdapter(FragmentManager fm, Map<Integer, BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
