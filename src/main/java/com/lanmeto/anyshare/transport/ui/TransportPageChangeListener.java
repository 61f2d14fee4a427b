package com.lanmeto.anyshare.transport.ui;

import android.support.v4.view.ViewPager;

class TransportPageChangeListener implements ViewPager.OnPageChangeListener {
    final TransportFragment fragment;

    TransportPageChangeListener(TransportFragment transportFragment) {
        fragment = transportFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Tab updates are skipped while in multi-select mode. Page indices other than 0 and 1 have
        // no effect.
        if (!fragment.isMultiSelectMode) {
            switch (i) {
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
    public void onPageScrollStateChanged(int i) {
    }
}
