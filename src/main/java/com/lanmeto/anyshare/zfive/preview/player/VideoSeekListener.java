/*
 * Maps seek-bar movement to a video position: each change stores the target, a touch start shows
 * loading, and the release seeks and plays.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Target in ms, updated on every progress change; it stays 0 until the first change arrives.
	 */
	int progressValue;
	final VideoPlayManager owner;
	VideoSeekListener(VideoPlayManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The multiplication comes first: duration 120000 ms, progress 25 and max 100 give 3000000
		// / 100 = 30000 ms.
		progressValue = owner.mediaPlayer.getDuration() * progress / seekBar.getMax();
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		owner.videoView.showLoading();
		
	}

	@Override
	@Instrumented
	public void onStopTrackingTouch(SeekBar seekBar) {
		VdsAgent.onStopTrackingTouch(this, seekBar);
		// The loading view shown when the touch started is hidden by onSeekComplete in
		// VideoPlayManager.
		owner.mediaPlayer.seekTo(progressValue);
		owner.mediaPlayer.start();
	}
}
