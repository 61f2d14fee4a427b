/*
 * Runs every 100 ms on VitamioPlayer's Timer thread. While the player is playing and the control
 * view is not pressed, it posts the position and duration to progressHandler.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class VitamioProgressTask extends TimerTask {
	final VitamioPlayer owner;
	
	VitamioProgressTask(VitamioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
		if (owner.player != null) {

			if (owner.player.isPlaying() && !owner.controlView.isPressed()) {
				// Vitamio returns longs; they are cast to int to fit the Bundle keys that
				// ProgressHandler reads.
				int dur = (int) owner.player.getDuration();
				int cpt = (int) owner.player.getCurrentPosition();
				// The message comes from the handler's pool and is already targeted at it.
				Message message = owner.progressHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// These keys must match the ones ProgressHandler reads.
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
