/*
 * Passes the MediaPlayer error code, without the extra value, to the owner's PlaybackListener. It
 * returns true, so the platform player treats the error as handled and does not go on to its
 * completion callback.
 */
package com.lanmeto.anyshare.preview.player;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener{

    final AudioPlayer owner;
    AudioErrorListener(AudioPlayer owner){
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
