/*
 * Keeps CommonFragment's tab highlight in step with the pager by passing each newly selected page
 * index to updateTabs. Scroll progress and scroll-state changes are ignored.
 */
package com.lanmeto.anyshare.recently.ui;

import android.support.v4.view.ViewPager;

class CommonPageChangeListener implements ViewPager.OnPageChangeListener {

    final CommonFragment fragment;

    CommonPageChangeListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        fragment.updateTabs(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
