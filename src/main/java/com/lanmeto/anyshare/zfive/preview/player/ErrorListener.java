/*
 * Sends Vitamio player errors to the owner's callback with only the what code, and reports each
 * one as handled.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import io.vov.vitamio.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VitamioPlayer owner;
	ErrorListener(VitamioPlayer owner) {
		this.owner = owner;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (owner.callback != null) {
			owner.callback.onError(what);
		}
		return true;
	}
}
