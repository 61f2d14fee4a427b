/*
 * Vitamio counterpart of AudioBufferingListener: the buffered percentage becomes the control
 * view's secondary progress.
 */
package com.lanmeto.anyshare.preview.player;

import io.vov.vitamio.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener{
    final VitamioPlayer owner;
    BufferingListener(VitamioPlayer owner){
        this.owner=owner;
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        owner.controlView.setSecondaryProgress(percent);
    }
}
