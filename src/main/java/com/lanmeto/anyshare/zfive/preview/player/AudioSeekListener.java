/*
 * Turns a finished drag on the control view's seek bar into a seek of the audio player and a
 * matching control view update.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
	final AudioPlayer owner;
	AudioSeekListener(AudioPlayer owner) {
		this.owner = owner;
	}
	@Override
	@Instrumented
	public void onStopTrackingTouch(SeekBar seekBar) {
		VdsAgent.onStopTrackingTouch(this, seekBar);
		if (owner.player != null) {
			int duration = owner.player.getDuration();
			int progress = seekBar.getProgress();
			// Multiplying before dividing keeps the fraction: progress 50, max 100 and duration
			// 200000 ms give 10000000 / 100 = 100000 ms, while 50 / 100 would truncate to 0.
			int time = progress * duration / seekBar.getMax();
			owner.player.seekTo(time);
			// The control view is updated at once instead of waiting for the next timer tick.
			owner.controlView.updateFromSeek(duration, progress);
		}
		
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}
}
