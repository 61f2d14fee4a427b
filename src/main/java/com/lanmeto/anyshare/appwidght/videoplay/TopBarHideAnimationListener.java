/*
 * Animation listener for the top bar's leave animation that sets the bar GONE once it ends.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.view.View;
import android.view.animation.Animation;

class TopBarHideAnimationListener extends CustomVideoView.EmptyAnimationListener
{
    final CustomVideoView videoView;

    TopBarHideAnimationListener(CustomVideoView videoView)
    {
        // The qualified super call supplies the enclosing instance that the inner
        // EmptyAnimationListener needs.
        videoView.super();
        this.videoView = videoView;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);
        videoView.topBar.setVisibility(View.GONE);
    }
}
