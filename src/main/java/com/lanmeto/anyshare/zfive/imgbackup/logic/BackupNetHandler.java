/*
 * Passes messages from the network receiver on to the receiver's manager. Codes 1001 to 1004 each
 * call one network callback, and any other code is dropped.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.os.Handler;
import android.os.Message;

class BackupNetHandler extends Handler {

    final Five_BackupNetReceiver receiver;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this
     * must be built on a thread that has one.
     */
    BackupNetHandler(Five_BackupNetReceiver receiver){
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch( msg.what ){
            case 1001:
                receiver.manager.onNetworkChanged();
                break;
            case 1002:
                receiver.manager.onCellularSwitched();
                break;
            case 1003:
                receiver.manager.onWifiConnected();
                break;
            case 1004:
                receiver.manager.onWifiDisconnected();
                break;
            default:
                break;
        }
    }
}
