/*
 * Reacts when Vitamio playback finishes: it moves the control view to the end, then tells the
 * owner's callback, if one is set.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import io.vov.vitamio.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VitamioPlayer owner;
	CompletionListener(VitamioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			// The Vitamio duration is a long and is cast to int for the control view.
			int duration = (int) mp.getDuration();
			owner.controlView.updateFromSeek(duration, 100);
		}
		if (owner.callback != null) {
			owner.callback.onCompletion();
		}
	}
}
