/*
 * Once Vitamio finishes preparing, starts playback and the owner's 100 ms progress timer if it is
 * not already running. It then notifies the PlaybackListener.
 */
package com.lanmeto.anyshare.preview.player;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener{

    final VitamioPlayer owner;
    PreparedListener(VitamioPlayer owner){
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
