/*
 * Starts playback as soon as asynchronous preparation finishes, starts the owner's progress timer
 * (created only once) and then notifies the PlaybackListener, if one is set.
 */
package com.lanmeto.anyshare.preview.player;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener{

    final AudioPlayer owner;
    AudioPreparedListener(AudioPlayer owner){
        this.owner=owner;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        owner.startProgressTimer();
        if (owner.listener != null) {
            owner.listener.onPrepared();
        }
    }
}
