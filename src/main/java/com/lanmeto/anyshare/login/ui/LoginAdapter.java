/*
 * Serves pager pages from a list it holds by reference: page n is fragments.get(n), and the count
 * is the list size. Changes the caller makes to that list, such as LoginActivity clearing it in
 * onDestroy, therefore show up here.
 */
package com.lanmeto.anyshare.login.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.libcommon.base.BaseFragment;

import java.util.ArrayList;

public class LoginAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public LoginAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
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
