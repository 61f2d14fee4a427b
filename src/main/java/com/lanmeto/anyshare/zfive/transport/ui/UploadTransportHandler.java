/*
 * Upload completion hook bound to the creating thread's looper. Every message, whatever its what
 * value, calls the callback's onComplete, such as the empty message UploadFragmentLoadThread sends
 * after its removals.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.os.Handler;
import android.os.Message;

class UploadTransportHandler extends Handler {

	final Five_UploadFragment fragment;
	final Five_TransportFragment.Callback callback;

	UploadTransportHandler(Five_UploadFragment fragment, Five_TransportFragment.Callback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		callback.onComplete();
	}
}
