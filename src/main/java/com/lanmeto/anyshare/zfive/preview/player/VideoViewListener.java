/*
 * Relays the controls of Five_CustomVideoView to VideoPlayManager: clarity switches and replay
 * call play again, and the other actions act on its mediaPlayer directly.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_CustomVideoView;

class VideoViewListener implements Five_CustomVideoView.PlayControlListener {
	final VideoPlayManager owner;

	VideoViewListener(VideoPlayManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onHighClarity(String url) {
		// The url argument is not read; the URL comes from currentVideo, and the current position
		// is passed so onPrepared seeks back to it.
		owner.play(owner.currentVideo.highClarityUrl, owner.mediaPlayer.getCurrentPosition());
		owner.videoView.showPaused();
	}

	@Override
	public void onLowClarity(String url) {
		owner.play(owner.currentVideo.lowClarityUrl, owner.mediaPlayer.getCurrentPosition());
		owner.videoView.showPaused();
	}

	@Override
	public void onPlay() {
		owner.togglePlayPause();
	}

	@Override
	public void onResume() {
		// Seeks to the current position before restarting and then shows the playing state.
		owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition());
		owner.mediaPlayer.start();
		owner.videoView.showPaused();
	}

	@Override
	public void onReplay() {
		// Replays currentUrl from 0, so whatever clarity is playing now is kept.
		owner.play(owner.currentUrl, 0);
		owner.videoView.showPaused();
	}

	@Override
	public void onError(int extra) {
		// The argument is used as the seek target before restarting.
		owner.mediaPlayer.seekTo(extra);
		owner.mediaPlayer.start();
		owner.videoView.showPaused();
	}

}
