/*
 * Hands the Vitamio error code to the owner's PlaybackListener, dropping the extra value, and
 * returns true to mark the error as handled.
 */
package com.lanmeto.anyshare.preview.player;

import io.vov.vitamio.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener{

    final VitamioPlayer owner;
    ErrorListener(VitamioPlayer owner){
        this.owner=owner;
    }
    @Override
    public boolean onError(MediaPlayer player, int errorCode, int errorValue) {
        if (owner.listener != null) {
            owner.listener.onError(errorCode);
        }
        return true;
    }
}
