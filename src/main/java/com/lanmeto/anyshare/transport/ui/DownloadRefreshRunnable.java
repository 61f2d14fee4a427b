/*
 * Refreshes the fragment's downloading list and then its downloaded list, in that order.
 */
package com.lanmeto.anyshare.transport.ui;

class DownloadRefreshRunnable implements Runnable {
    final DownloadFragment fragment;

    DownloadRefreshRunnable(DownloadFragment downloadFragment) {
        fragment = downloadFragment;
    }

    @Override
    public void run() {
        fragment.refreshDownloading();
        fragment.refreshDownloaded();
    }
}
