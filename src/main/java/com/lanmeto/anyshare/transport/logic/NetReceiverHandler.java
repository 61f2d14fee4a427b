/*
 * Maps network-change message codes to calls on the receiver's manager. 1001 calls pauseAll, 1002
 * resumeTasks, 1003 resumeOnWifi and 1004 pauseOnMobile, and any other code is ignored. Because
 * the no-argument Handler constructor is used, messages are handled on the looper of the thread
 * that created the handler.
 */
package com.lanmeto.anyshare.transport.logic;

import android.os.Handler;
import android.os.Message;

class NetReceiverHandler extends Handler {
    final NetReceiver receiver;

    NetReceiverHandler(NetReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                receiver.manager.pauseAll();
                break;
            case 1002:
                receiver.manager.resumeTasks();
                break;
            case 1003:
                receiver.manager.resumeOnWifi();
                break;
            case 1004:
                receiver.manager.pauseOnMobile();
                break;
            default:
                break;
        }
    }
}
