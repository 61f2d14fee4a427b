/*
 * Sets the bottom control bar to GONE once its leave animation ends, so until then the bar keeps
 * its space and still reads VISIBLE.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

import android.view.View;
import android.view.animation.Animation;

final class LeaveBottomAnimationListener extends AnimationEndListener {
    final Five_CustomVideoView videoView;

    LeaveBottomAnimationListener(Five_CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onAnimationEnd(Animation a) {
        super.onAnimationEnd(a);
        videoView.bottomControls.setVisibility(View.GONE);
    }
}
