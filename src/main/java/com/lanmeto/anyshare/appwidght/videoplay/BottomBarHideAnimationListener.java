/*
 * Animation listener for the bottom bar's leave animation that sets the bar GONE once the
 * animation ends, so it no longer takes space or clicks.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.view.View;
import android.view.animation.Animation;

class BottomBarHideAnimationListener extends CustomVideoView.EmptyAnimationListener

{
    final CustomVideoView videoView;

    BottomBarHideAnimationListener(CustomVideoView videoView)
    {
        // EmptyAnimationListener is an inner class, so its constructor needs the enclosing
        // CustomVideoView as qualifier.
        videoView.super();
        this.videoView = videoView;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);

        videoView.bottomLayout.setVisibility(View.GONE);

    }
}
