/*
 * Runs on VideoPlayManager's Timer thread once a second and, while playing, passes the position
 * and duration straight to the video view.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import java.util.TimerTask;

class VideoProgressTask extends TimerTask {
	final VideoPlayManager owner;

	VideoProgressTask(VideoPlayManager owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
			owner.videoView.updateProgress(owner.mediaPlayer.getCurrentPosition(),
					owner.mediaPlayer.getDuration());
		}
	}
}
