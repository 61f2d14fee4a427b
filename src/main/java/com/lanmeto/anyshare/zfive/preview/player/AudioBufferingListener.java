/*
 * Mirrors the buffering percentage reported by the android.media.MediaPlayer into the owning
 * AudioPlayer's control view as secondary progress.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.media.MediaPlayer;

class AudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final AudioPlayer owner;
	AudioBufferingListener(AudioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent goes through unchanged, so the control view's secondary range must be 0 to
		// 100.
		owner.controlView.setSecondaryProgress(percent);
	}
}
