/*
 * Turns a finished drag on the VitamioPlayer control view's seek bar into a seek of the Vitamio
 * player.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VitamioPlayer owner;
	SeekBarListener(VitamioPlayer owner) {
		this.owner = owner;
	}
	@Override
	@Instrumented
	public void onStopTrackingTouch(SeekBar seekBar) {
		VdsAgent.onStopTrackingTouch(this, seekBar);
		if (owner.player != null) {
			// The Vitamio duration is a long and is cast to int before the arithmetic.
			int duration = (int) owner.player.getDuration();
			int progress = seekBar.getProgress();
			// Multiplying first keeps the fraction: progress 25, max 100 and duration 120000 ms
			// give 3000000 / 100 = 30000 ms.
			int time = progress * duration / seekBar.getMax();
			owner.player.seekTo(time);
			// The control view is updated at once instead of waiting for the next progress tick.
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
