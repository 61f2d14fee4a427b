/*
 * When playback ends, moves the control view to the full duration with progress 100, casting
 * Vitamio's long duration to int. It then notifies the PlaybackListener if one is set.
 */
package com.lanmeto.anyshare.preview.player;

import io.vov.vitamio.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener{
    final VitamioPlayer owner;
    CompletionListener(VitamioPlayer owner){
        this.owner=owner;
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        if (player != null) {
            int duration = (int) player.getDuration();
            owner.controlView.updateSeekPosition(duration, 100);
        }
        if (owner.listener != null) {
            owner.listener.onCompletion();
        }
    }
}
