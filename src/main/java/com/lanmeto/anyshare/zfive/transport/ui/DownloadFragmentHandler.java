/*
 * Completion hook bound to the looper of the thread that creates it. Any message, whatever its
 * what value, calls the callback's onComplete.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.os.Handler;
import android.os.Message;

class DownloadFragmentHandler extends Handler {

	final Five_DownloadFragment fragment;
	final Five_TransportFragment.Callback callback;

	DownloadFragmentHandler(Five_DownloadFragment fragment, Five_TransportFragment.Callback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		callback.onComplete();
	}
}
