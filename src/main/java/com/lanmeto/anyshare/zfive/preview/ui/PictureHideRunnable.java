package com.lanmeto.anyshare.zfive.preview.ui;

import android.view.View;

/**
 * Hides the top bar once its delay has passed, unless it is hidden already.
 */
class PictureHideRunnable implements Runnable {
    final Five_PicturePreviewFragment fragment;

    PictureHideRunnable(Five_PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.topBar.getVisibility() == View.VISIBLE) {
            fragment.toggleTopBar();
        }
    }
}
