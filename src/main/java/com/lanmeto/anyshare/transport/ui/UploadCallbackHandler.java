/*
 * Any message this handler receives, whatever its what or obj, triggers the TransportCallback's
 * onRefresh on the thread of its looper.
 */
package com.lanmeto.anyshare.transport.ui;

import android.os.Handler;
import android.os.Message;

class UploadCallbackHandler extends Handler {
    final UploadFragment fragment;
    final TransportFragment.TransportCallback listener;

    UploadCallbackHandler(UploadFragment uploadFragment, TransportFragment.TransportCallback transportCallback) {
        fragment = uploadFragment;
        listener = transportCallback;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        listener.onRefresh();
    }
}
