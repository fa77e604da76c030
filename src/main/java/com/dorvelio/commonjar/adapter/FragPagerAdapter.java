/*
 * ViewPager adapter that serves the fragment and the tab title from the same FragmentVo entry at
 * each position; the page count is the size of the list.
 */
package com.dorvelio.commonjar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvelio.commonjar.fragment.FragmentVo;

import java.util.List;

/**
 * 每页一个fragment的ViewPager adapter
 */
public class FragPagerAdapter extends FragmentPagerAdapter {
    private List<FragmentVo> pages;

    public FragPagerAdapter(FragmentManager fm, List<FragmentVo> pages) {
        super(fm);
        // The list is kept, not copied, so later changes to it show after notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
