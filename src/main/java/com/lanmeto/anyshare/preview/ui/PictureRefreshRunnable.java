package com.lanmeto.anyshare.preview.ui;

import android.view.View;

/**
 * Hides the top bar once its delay has passed, unless it is hidden already.
 */
class PictureRefreshRunnable implements Runnable {
    final PicturePreviewFragment fragment;

    PictureRefreshRunnable(PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.topTabLayout.getVisibility() == View.VISIBLE) {
            fragment.toggleTopTab();
        }
    }
}
