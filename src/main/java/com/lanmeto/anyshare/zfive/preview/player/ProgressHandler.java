/*
 * Runs on the Looper thread that built VitamioPlayer and copies the position and duration from
 * VitamioProgressTask messages to the control view.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final VitamioPlayer owner;
	ProgressHandler(VitamioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		int dur = data.getInt("duration");
		int cpt = data.getInt("currentPosition");
		// A duration of 0 or less is not shown.
		if (dur > 0) {
			owner.controlView.updateProgress(cpt, dur);
		}
	}
}
