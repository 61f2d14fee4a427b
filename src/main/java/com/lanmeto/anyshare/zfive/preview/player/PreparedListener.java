/*
 * When the Vitamio player has prepared, it starts playback and the progress timer, then raises
 * onPrepared.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VitamioPlayer owner;
	PreparedListener(VitamioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {

		// Playback starts before the callback runs, so onPrepared fires while already playing.
		mp.start();
		owner.startProgressTimer();
		if (owner.callback != null) {
			owner.callback.onPrepared();
		}
		
	}
}
