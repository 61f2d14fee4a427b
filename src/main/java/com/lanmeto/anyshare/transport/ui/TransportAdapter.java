/*
 * Pager adapter that serves the fragments in the list it was given, by index. The page count is
 * the list size, and the list is kept by reference, not copied.
 */
package com.lanmeto.anyshare.transport.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.libcommon.base.BaseFragment;

import java.util.ArrayList;


public class TransportAdapter extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragments;

	public TransportAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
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
