/*
 * Runs on the Timer thread every 50 ms. While audio is playing, it reads the position and duration
 * and posts them to progressHandler in a Bundle, since the control view may only be changed on the
 * main thread.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class AudioProgressTask extends TimerTask {
	final AudioPlayer owner;
	
	AudioProgressTask(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
		if (owner.player != null) {

			// Ticks are skipped while the control view reports pressed, so a touch on the bar is
			// not overwritten.
			if (owner.player.isPlaying() && !owner.controlView.isPressed()) {
				int dur = owner.player.getDuration();
				int cpt = owner.player.getCurrentPosition();
				// obtainMessage reuses a pooled Message that is already targeted at this handler.
				Message message = owner.progressHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// These keys must match the ones AudioProgressHandler reads.
				bundle.putInt("duration", dur);
				bundle.putInt("currentPosition", cpt);
				message.setData(bundle);
				owner.progressHandler.sendMessage(message);
			}
		}
		} catch (IllegalStateException | NullPointerException e) {
			// The player was released on the main thread; skip this tick.
		}
	}
}
