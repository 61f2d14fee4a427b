package com.lanmeto.anyshare.zfive.transport.ui;

import android.os.Handler;

import java.util.ArrayList;

class DownloadFragmentLoadThread extends Thread {

	final Five_DownloadFragment fragment;
	final ArrayList firstList;
	final ArrayList secondList;
	final Handler handler;

	DownloadFragmentLoadThread(Five_DownloadFragment fragment, ArrayList firstList, ArrayList secondList, Handler handler) {
		this.fragment = fragment;
		this.firstList = firstList;
		this.secondList = secondList;
		this.handler = handler;
	}

	/**
	 * Runs off the main thread: deletes the first list (tasks), then the second (downloaded
	 * items), then signals the handler so the UI can finish.
	 */
	@Override
	public void run() {
		super.run();
		fragment.transportLogic.deleteTasks(firstList);
		fragment.transportLogic.deleteItems(secondList);
		handler.sendEmptyMessage(0);
	}
}
