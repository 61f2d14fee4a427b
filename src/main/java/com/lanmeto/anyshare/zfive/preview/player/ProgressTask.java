/*
 * Polls the owner's mediaPlayer on a Timer thread and pushes the position and duration straight to
 * the owner's videoView, with no Handler.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final VitamioVideoPlayManager owner;
	
	ProgressTask(VitamioVideoPlayManager owner) {
		this.owner = owner;
		
	}
	@Override
	public void run() {
		if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
			// A duration of 0 is reported as 1000 of 1000, which fills the bar, and the normal
			// update is skipped.
			if (owner.mediaPlayer.getDuration() == 0) {
				owner.videoView.updateProgress(1000L, 1000L);
				return;
			}
			owner.videoView.updateProgress(owner.mediaPlayer.getCurrentPosition(),
					owner.mediaPlayer.getDuration());
		}
	}
}
