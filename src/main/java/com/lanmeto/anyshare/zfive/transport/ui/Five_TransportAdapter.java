/*
 * Supplies the transport ViewPager with a fixed list of child fragments, index 0 download and
 * index 1 upload as built in Five_TransportFragment.initView. Pager positions map straight to list
 * indices, so the page count is the list size.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;

import java.util.ArrayList;

public class Five_TransportAdapter extends FragmentPagerAdapter {
    private ArrayList<Five_BaseFragment> fragments;

    public Five_TransportAdapter(FragmentManager fm, ArrayList<Five_BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
