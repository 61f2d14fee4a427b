/*
 * Runs on the main-thread side of ToastHelper: message 1001 carries the toast text in msg.obj and
 * shows it with CustomToast.
 */
package com.lanmeto.anyshare.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // The context is held weakly, so a toast is dropped once it has been cleared or
                // garbage-collected.
                if (ToastHelper.contextRef != null && ToastHelper.contextRef.get() != null) {
                    // muted is checked again when the message is handled, because it may have been
                    // set after the message was queued.
                    if (!ToastHelper.muted) {
                        CustomToast.showToast(ToastHelper.contextRef.get(), (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                }
            default:
        }
    }
}
