/*
 * On message 1000 it adds one to the receiver's retryCount, then calls pingServer; messages with
 * any other code are ignored.
 */
package com.lanmeto.anyshare.global;

import android.os.Handler;
import android.os.Message;

class ReconnectHandler extends Handler {
	
	final ConnectionChangeReceiver outer;
	
	ReconnectHandler(ConnectionChangeReceiver r){
		outer=r;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:			
			outer.retryCount++;
			outer.pingServer(outer.context);
			break;

		default:
			break;
		}
	}
}
