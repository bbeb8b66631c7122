/*
 * Serves a fixed list of fragments to a ViewPager, with an optional parallel list of page titles.
 */
package com.go2.amm.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so titles, when given, need at least
        // as many entries.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list yields no page titles.
        return titles == null ? null : titles.get(position);
    }
}
