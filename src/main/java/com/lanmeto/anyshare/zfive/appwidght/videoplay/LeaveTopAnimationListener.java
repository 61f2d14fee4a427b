/*
 * Sets the top control bar to GONE once its leave animation ends; toggleControls reads this bar's
 * visibility to decide which way to toggle.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

import android.view.View;
import android.view.animation.Animation;

final class LeaveTopAnimationListener extends AnimationEndListener {
    final Five_CustomVideoView videoView;

    LeaveTopAnimationListener(Five_CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onAnimationEnd(Animation a) {
        super.onAnimationEnd(a);
        videoView.topControls.setVisibility(View.GONE);
    }
}
