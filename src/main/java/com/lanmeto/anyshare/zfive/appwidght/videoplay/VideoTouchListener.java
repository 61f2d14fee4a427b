/*
 * Forwards every touch on the video wrapper to the player's GestureDetector and finishes the
 * gesture when the finger lifts. A lift with no drag mode toggles the control bars. A lift after a
 * seek shows loading, passes the pending position to playListener.onError, and resets the view's
 * pending position and the gesture listener's seek state. currentMode is cleared on every lift, so
 * the next gesture picks its mode again.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final Five_CustomVideoView videoView;
    final VideoGestureListener gestureListener;

    VideoTouchListener(Five_CustomVideoView videoView, VideoGestureListener gestureListener) {
        this.videoView = videoView;
        this.gestureListener = gestureListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            // A finger lift that ends no drag toggles the controls.
            case MotionEvent.ACTION_UP:
                if (VideoGestureListener.currentMode == -1) {
                    videoView.toggleControls();
                }
                videoView.flingLine.setVisibility(View.GONE);
                if (videoView.pendingSeekPosition >= 0) {
                    videoView.showLoading();
                    videoView.playListener.onError(videoView.pendingSeekPosition);
                    gestureListener.setSeekPosition(0);
                    gestureListener.setSeekState(0);
                    videoView.pendingSeekPosition = -1;
                }
                VideoGestureListener.currentMode = -1;
                break;
        }
        // The lift handling above runs before the detector sees the event, and this return value
        // decides whether the event is consumed here.
        return videoView.gestureDetector.onTouchEvent(ev);
    }
}
