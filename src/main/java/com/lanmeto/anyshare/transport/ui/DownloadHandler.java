/*
 * Forwards every message, whatever its what or obj, to the TransportCallback's onRefresh. The call
 * runs on the thread of this handler's looper.
 */
package com.lanmeto.anyshare.transport.ui;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final DownloadFragment fragment;
    final TransportFragment.TransportCallback listener;

    DownloadHandler(DownloadFragment downloadFragment, TransportFragment.TransportCallback transportListener) {
        fragment = downloadFragment;
        listener = transportListener;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        listener.onRefresh();
    }
}
