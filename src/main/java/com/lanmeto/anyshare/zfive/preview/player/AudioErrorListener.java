/*
 * Sends android.media.MediaPlayer errors to the AudioPlayer's callback, passing only the what
 * code; the extra code is dropped.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer owner;
	AudioErrorListener(AudioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (owner.callback != null) {
			owner.callback.onError(what);
		}
		// Returning true marks the error handled, so the platform player does not also call the
		// completion listener.
		return true;
	}
}
