package com.lanmeto.anyshare.imgbackup.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

/**
 * A broadcast receiver to receive network and system information such as
 * connectivity changes.
 * 
 */
public class BackupNetReceiver extends BroadcastReceiver {
	/**
	 * All three flags are seeded from the current network in the constructor. Only later
	 * transitions post messages.
	 */
	protected boolean connected = true;
	private boolean mobileNetwork = false;
	private boolean wifiNetwork = false;
	private Handler handler  = new BackupNetHandler(this);
	private Context context;
	BackupManagerBase manager;

	public BackupNetReceiver(Context context,BackupManagerBase manager) {
		this.context = context;
		this.manager = manager;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.context.registerReceiver(this, filter);
		connected = NetworkCheckUtils.canUseNetwork(this.context);
		mobileNetwork = NetworkCheckUtils.isOffline(this.context);
		wifiNetwork = NetworkCheckUtils.isImgBackupOnWifi(this.context);

	}

	/**
	 * Message 1002 means the network became usable again. 1001 means usable was lost. 1004 means
	 * the wifi flag gave way to offline, and 1003 means mobile gave way to wifi. A repeated
	 * broadcast in the same state posts nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// If the user is connected to something
		if (NetworkCheckUtils.canUseNetwork(this.context)) {
			if (!connected) {
				// The mobile and wifi flags are left unchanged on this path, so they keep their
				// last values.
				connected = true; // Now we're connected

				// Notify the observer that the system changed.
				handler.sendEmptyMessage(1002);

			}
		} else {
			if(NetworkCheckUtils.isOffline(this.context)){
				if (connected) {
					connected = false; // We're officially not connected anymore
					wifiNetwork = false;
					mobileNetwork = true;
					handler.sendEmptyMessage(1001);
				}else{
					if(wifiNetwork){
						connected = false; // We're officially not connected anymore
						wifiNetwork = false;
						mobileNetwork = true;
						handler.sendEmptyMessage(1004);

					}

				}
			}else if (NetworkCheckUtils.isImgBackupOnWifi(this.context)){
				if (connected) {
					connected = false; // We're officially not connected anymore
					mobileNetwork = false;
					wifiNetwork = true;
					handler.sendEmptyMessage(1001);

				}else{
					if(mobileNetwork){
						connected = false; // We're officially not connected anymore
						mobileNetwork = false;
						wifiNetwork = true;
						handler.sendEmptyMessage(1003);

					}
				}
			}

		}

	}

	/**
	 * Unregister this connection status broadcast receiver.
	 */
	public void unregister() {
		if (context != null) {
			context.unregisterReceiver(this);
		}
	}
}
