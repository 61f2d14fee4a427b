/*
 * Forwards the player's buffered percentage to the control view as the seek bar's secondary
 * progress. AudioPlayer registers a new instance on every play call.
 */
package com.lanmeto.anyshare.preview.player;

import android.media.MediaPlayer;

class AudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener{

    final AudioPlayer owner;
    AudioBufferingListener(AudioPlayer owner){
        this.owner=owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        owner.controlView.setSecondaryProgress(percent);
    }
}
