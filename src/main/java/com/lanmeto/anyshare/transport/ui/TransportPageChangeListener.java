/*
 * Keeps TransportFragment's tabs in step with its ViewPager: selecting page 0 or 1 calls
 * updateTabs with that index, unless multi-select mode is on.
 */
package com.lanmeto.anyshare.transport.ui;

import android.support.v4.view.ViewPager;

class TransportPageChangeListener implements ViewPager.OnPageChangeListener {
    final TransportFragment fragment;

    TransportPageChangeListener(TransportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!fragment.isMultiSelectMode) {
            // Any other page index matches no case and changes nothing.
            switch (position) {
                case 0:
                    fragment.updateTabs(0);
                    return;
                case 1:
                    fragment.updateTabs(1);
                    return;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
