package com.lanmeto.anyshare.zfive.preview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 播放按钮动画结束: playback is paused if it was playing and started otherwise; the player's
 * callback then updates the screen.
 */
class AudioAnimationListener extends AnimatorListenerAdapter {
    final Five_AudioPlayActivity activity;
    final boolean playing;

    AudioAnimationListener(Five_AudioPlayActivity activity, boolean playing) {
        this.activity = activity;
        this.playing = playing;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playing) {
            if (activity.onlinePlayer != null) {
                activity.onlinePlayer.pause();
            }
            if (activity.player != null) {
                activity.player.pause();
            }
        } else {
            // Streaming starts only once its address is known.
            if (activity.onlinePlayer != null && activity.previewPath != null) {
                activity.onlinePlayer.start();
            }
            if (activity.player != null) {
                activity.player.start();
            }
        }
    }
}
