/*
 * Stores each seek target reported by the swipe gesture in the view's seekTarget, which the touch
 * listener sends on finger lift.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

class SeekPositionListener implements VideoGestureListener.SeekListener
{
    final CustomVideoView videoView;

    SeekPositionListener(CustomVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void onPositionChanged(int newPosition)
    {
        videoView.seekTarget = newPosition;
    }
}
