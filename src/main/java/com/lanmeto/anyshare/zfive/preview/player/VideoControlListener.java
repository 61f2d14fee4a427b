/*
 * Relays the controls of Five_CustomVideoView to the owner: clarity switches and replay reload
 * through play, and the other actions act on its mediaPlayer directly.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_CustomVideoView;

/**
 * Forwards video view controls to VitamioVideoPlayManager. The url arguments are not read; the URLs come
 * from the owner's videoItem.
 */
class VideoControlListener implements Five_CustomVideoView.PlayControlListener {
	final VitamioVideoPlayManager owner;
	VideoControlListener(VitamioVideoPlayManager owner) {
		this.owner = owner;
	}
	@Override
	public void onHighClarity(String url) {
		// The current position is passed along so the new stream resumes at the same point.
		owner.play(owner.videoItem.highClarityUrl, owner.mediaPlayer.getCurrentPosition());
	}

	@Override
	public void onLowClarity(String url) {
		owner.play(owner.videoItem.lowClarityUrl, owner.mediaPlayer.getCurrentPosition());
	}

	@Override
	public void onPlay() {
		owner.togglePlayPause();
	}

	@Override
	public void onResume() {
		// It seeks to where it already is before restarting.
		owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition());
		owner.mediaPlayer.start();
		owner.videoView.showPaused();
	}

	@Override
	public void onReplay() {
		// Replays from dataPath at position 0L, not from either clarity URL.
		owner.play(owner.dataPath, 0L);
	}

	@Override
	public void onError(int extra) {
		// The view hands a position back, and playback resumes from it.
		owner.mediaPlayer.seekTo(extra);
		owner.mediaPlayer.start();
		owner.videoView.showPaused();
	}
}
