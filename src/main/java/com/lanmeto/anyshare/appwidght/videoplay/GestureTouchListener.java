/*
 * Touch listener on the video frame that finishes gestures on finger lift, then passes every event
 * to the view's GestureDetector. On lift it reads the static gestureMode set while scrolling and
 * sends any pending seekTarget to the play listener. It then resets the seek state and gestureMode
 * so the next touch starts fresh.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener
{
    final CustomVideoView videoView;
    final VideoGestureListener gestureHandler;

    GestureTouchListener(CustomVideoView videoView, VideoGestureListener gestureListener)
    {
        this.videoView = videoView;
        gestureHandler = gestureListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            // 手指移开
            case MotionEvent.ACTION_UP:
                // A lift that ends no swipe gesture toggles the bars; every lift hides the gesture card.
                if (VideoGestureListener.gestureMode == -1)
                {
                    videoView.toggleControls();
                }
                videoView.gestureLayout.setVisibility(View.GONE);

                // seekTarget stays -1 unless a horizontal swipe reported a position; resetting the
                // gesture listener's position and state to 0 makes the next swipe re-read the
                // player position.
                if (videoView.seekTarget >= 0)
                {
                    videoView.showLoading();
                    videoView.playListener.onSeek(videoView.seekTarget);

                    gestureHandler.setSeekPosition(0);
                    gestureHandler.setSeekState(0);
                    videoView.seekTarget = -1;
                }
                // Reset only after the check above, so the mode of the gesture just ended decides
                // whether the bars toggle.
                VideoGestureListener.gestureMode = -1;
                break;
            default:
                break;
        }
        return videoView.gestureDetector.onTouchEvent(event);
    }
}
