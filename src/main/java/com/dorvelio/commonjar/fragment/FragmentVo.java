/*
 * Pairs one fragment with the title shown for its page; FragPagerAdapter reads both at each
 * position.
 */
package com.dorvelio.commonjar.fragment;

import android.support.v4.app.Fragment;

/**
 * 一页fragment和它的标题
 */
public class FragmentVo {
    private Fragment fragment;
    private String title;

    public FragmentVo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
