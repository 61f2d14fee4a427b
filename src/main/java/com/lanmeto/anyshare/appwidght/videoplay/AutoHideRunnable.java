/*
 * Task posted by CustomVideoView after it shows the bars; running it calls toggleControls, which
 * hides them again.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

class AutoHideRunnable implements Runnable
{
    final CustomVideoView videoView;

    AutoHideRunnable(CustomVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void run()
    {
        videoView.toggleControls();
    }
}
