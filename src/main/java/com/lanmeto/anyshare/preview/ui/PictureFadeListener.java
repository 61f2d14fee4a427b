/*
 * Hides the picture fragment's top bar when its animation finishes. The start and repeat callbacks
 * do nothing.
 */
package com.lanmeto.anyshare.preview.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The top bar is gone once its leave animation has played.
 */
class PictureFadeListener implements Animation.AnimationListener {
    final PicturePreviewFragment fragment;

    PictureFadeListener(PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the bar takes no layout space after it fades.
        fragment.topTabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
