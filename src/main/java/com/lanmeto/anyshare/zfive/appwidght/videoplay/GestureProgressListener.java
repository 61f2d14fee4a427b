/*
 * Copies each seek position reported by a VideoGestureListener drag into the player view's
 * pendingSeekPosition, where VideoTouchListener delivers it when the finger lifts.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

final class GestureProgressListener implements VideoGestureListener.GestureCallback {
    final Five_CustomVideoView videoView;

    GestureProgressListener(Five_CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPosition(int seekPosition) {
        videoView.pendingSeekPosition = seekPosition;
    }
}
