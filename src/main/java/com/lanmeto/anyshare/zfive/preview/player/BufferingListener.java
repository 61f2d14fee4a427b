/*
 * Mirrors the Vitamio player's buffering percentage into the VitamioPlayer control view as
 * secondary progress.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import io.vov.vitamio.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VitamioPlayer owner;
	BufferingListener(VitamioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		owner.controlView.setSecondaryProgress(percent);
	}
}
