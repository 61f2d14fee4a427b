/*
 * Removes selected uploads off the calling thread. The first list goes to removeTasks and the
 * second to removeHistoryItems, and then an empty message lets a handler such as
 * UploadTransportHandler run its completion callback.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.os.Handler;

import java.util.ArrayList;

class UploadFragmentLoadThread extends Thread {

	final Five_UploadFragment fragment;
	final ArrayList firstList;
	final ArrayList secondList;
	final Handler handler;

	UploadFragmentLoadThread(Five_UploadFragment fragment, ArrayList firstList, ArrayList secondList, Handler handler) {
		this.fragment = fragment;
		this.firstList = firstList;
		this.secondList = secondList;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		fragment.uploadApi.removeTasks(firstList);
		fragment.uploadApi.removeHistoryItems(secondList);
		handler.sendEmptyMessage(0);
	}
}
