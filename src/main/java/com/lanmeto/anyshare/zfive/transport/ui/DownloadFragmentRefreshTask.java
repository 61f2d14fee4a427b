/*
 * Runnable that refreshes the fragment's downloading list and then its downloaded list in one
 * pass.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

class DownloadFragmentRefreshTask implements Runnable {

	final Five_DownloadFragment fragment;

	DownloadFragmentRefreshTask(Five_DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshDownloadingList();
		fragment.refreshDownloadedList();
	}
}
