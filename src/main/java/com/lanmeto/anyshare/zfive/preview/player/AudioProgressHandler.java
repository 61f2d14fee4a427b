/*
 * Runs on the Looper thread that built AudioPlayer and passes the position and duration from
 * AudioProgressTask messages to the control view.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AudioProgressHandler extends Handler {
	final AudioPlayer owner;
	AudioProgressHandler(AudioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		int dur = data.getInt("duration");
		int cpt = data.getInt("currentPosition");
		// A duration of 0 or less means the length is not known yet, so that message is dropped.
		if (dur > 0) {
			owner.controlView.updateProgress(cpt, dur);
		}
	}
}
