/*
 * Hides the picture fragment's top bar when an animation it listens to ends.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The top bar is gone once its leave animation has played.
 */
class PictureAnimationListener implements Animation.AnimationListener {
    final Five_PicturePreviewFragment fragment;

    PictureAnimationListener(Five_PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the bar stops taking layout space once the animation is
        // over.
        fragment.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
