/*
 * Turns message codes 1001 to 1004 into calls on the backup manager reached through the receiver.
 * Any other code is ignored. Because of the base constructor, the calls run on the looper of the
 * thread that created the handler.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.os.Handler;
import android.os.Message;

class BackupNetHandler extends Handler {
    final BackupNetReceiver receiver;

    BackupNetHandler(BackupNetReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                receiver.manager.onMobileConnected();
                break;
            case 1002:
                receiver.manager.onNetworkChanged();
                break;
            case 1003:
                receiver.manager.onWifiConnected();
                break;
            case 1004:
                receiver.manager.onAllowMobile();
                break;
            default:
                break;
        }
    }
}
