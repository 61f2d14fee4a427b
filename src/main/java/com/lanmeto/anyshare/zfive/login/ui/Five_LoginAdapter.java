/*
 * Pager adapter that returns fragments from the list it was given, by index, and uses the list's
 * size as the page count. The list is stored by reference, so changes to it are seen here.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;

import java.util.ArrayList;

public class Five_LoginAdapter extends FragmentPagerAdapter {

    private ArrayList<Five_BaseFragment> fragments;

    public Five_LoginAdapter(FragmentManager fm, ArrayList<Five_BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must lie within the list. The same fragment objects are handed out each time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
