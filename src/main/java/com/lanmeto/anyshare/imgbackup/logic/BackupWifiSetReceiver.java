/*
 * Listens for the app's Wi-Fi setting broadcast and forwards it to the manager. A true wifi_only
 * extra calls onWifiOnly, while a false or missing extra calls onAllowMobile. The receiver
 * registers itself on the given context in its constructor.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class BackupWifiSetReceiver extends BroadcastReceiver {
	private Context context;
	private BackupManagerBase manager;

	public BackupWifiSetReceiver(Context context,BackupManagerBase manager) {
		this.context = context;
		this.manager = manager;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanmeto.anyshare.imgbackup_wifi_setting_change_action");
		this.context.registerReceiver(this,filter);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(TextUtils.isEmpty(action))
			return;
		if("com.lanmeto.anyshare.imgbackup_wifi_setting_change_action".equals(action)){
			if(intent.getBooleanExtra("wifi_only", false)){
				manager.onWifiOnly();
			}else{
				manager.onAllowMobile();
			}
		}
	}

	/**
	 * Unregister this receiver
	 */
	public void unregister(){
		// Android throws IllegalArgumentException when a receiver that is not registered is
		// unregistered, so this must run only once.
		if(context != null)
			context.unregisterReceiver(this);
	}
}
