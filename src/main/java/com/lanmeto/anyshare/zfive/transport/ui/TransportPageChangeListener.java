/*
 * Keeps the tab colors in step with the pager. Only page selection acts on them; the scroll
 * callbacks are empty.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.support.v4.view.ViewPager;

class TransportPageChangeListener implements ViewPager.OnPageChangeListener {

	final Five_TransportFragment fragment;

	TransportPageChangeListener(Five_TransportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Colors are left alone in multi-select mode, and positions other than 0 and 1 are
		// ignored.
		if (!fragment.multiSelectMode) {
			switch (position) {
				case 0:
					fragment.updateTabColors(0);
					break;
				case 1:
					fragment.updateTabColors(1);
					break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
