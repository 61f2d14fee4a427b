/*
 * Reacts when the audio track finishes: it moves the control view to the end and then tells the
 * owner's callback, if one is set.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;
	AudioCompletionListener(AudioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			int duration = mp.getDuration();
			// The same call shape AudioSeekListener makes after a drag, here with progress 100 and
			// the full duration.
			owner.controlView.updateFromSeek(duration, 100);
		}
		if (owner.callback != null) {
			owner.callback.onCompletion();
		}
	}
}
