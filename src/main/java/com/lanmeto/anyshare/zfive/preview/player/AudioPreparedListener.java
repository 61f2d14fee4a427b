/*
 * When the audio player has finished preparing, it starts playback and the progress timer, then
 * raises onPrepared.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer owner;
	AudioPreparedListener(AudioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		// Playback begins here, before the callback, so onPrepared fires while already playing.
		mp.start();
		owner.startProgressTimer();
		if (owner.callback != null) {
			owner.callback.onPrepared();
		}
		
	}
}
