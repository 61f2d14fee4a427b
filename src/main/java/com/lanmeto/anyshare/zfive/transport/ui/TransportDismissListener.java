/*
 * Sets the fragment's clearAllShown flag back to false whenever the dialog is dismissed, by any
 * route.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.content.DialogInterface;

class TransportDismissListener implements DialogInterface.OnDismissListener {

	final Five_TransportFragment fragment;

	TransportDismissListener(Five_TransportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.clearAllShown = false;
	}
}
