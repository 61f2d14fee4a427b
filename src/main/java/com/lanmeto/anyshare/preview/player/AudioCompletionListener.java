/*
 * When playback ends, moves the control view to the full duration with progress 100. It then tells
 * the owner's PlaybackListener, if one is set, that playback completed.
 */
package com.lanmeto.anyshare.preview.player;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener{
    final AudioPlayer owner;
    AudioCompletionListener(AudioPlayer owner){
        this.owner=owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (player != null) {
            int duration = player.getDuration();
            owner.controlView.updateSeekPosition(duration, 100);
        }
        if (owner.listener != null) {
            owner.listener.onCompletion();
        }
    }
}
