package com.lanmeto.anyshare.preview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the press animation of the play button ends, playback is paused if it was playing and
 * started otherwise; the player's listener then updates the screen.
 */
class AudioPanelAnimationListener extends AnimatorListenerAdapter {
    final AudioPlayActivity activity;
    final boolean playing;

    AudioPanelAnimationListener(AudioPlayActivity activity, boolean playing) {
        this.activity = activity;
        this.playing = playing;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playing) {
            if (activity.onlinePlayer != null) {
                activity.onlinePlayer.pause();
            }
            if (activity.localPlayer != null) {
                activity.localPlayer.pause();
            }
        } else {
            // Streaming starts only once its address is known.
            if (activity.onlinePlayer != null && activity.mediaUrl != null) {
                activity.onlinePlayer.start();
            }
            if (activity.localPlayer != null) {
                activity.localPlayer.start();
            }
        }
    }
}
