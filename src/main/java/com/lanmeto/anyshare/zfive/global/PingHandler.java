/*
 * Runs each ping attempt on the handler's looper. Message 1000 increments the receiver's
 * retryCount and calls pingServer, and any other message is ignored.
 */
package com.lanmeto.anyshare.zfive.global;

import android.os.Handler;
import android.os.Message;

class PingHandler extends Handler {
    final Five_ConnectionChangeReceiver receiver;

    PingHandler(Five_ConnectionChangeReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Counted before the ping, so PingRetryCallback already sees this attempt in
                // retryCount.
                this.receiver.retryCount++;
                this.receiver.pingServer(this.receiver.context);
                return;
            default:
                return;
        }
    }
}
