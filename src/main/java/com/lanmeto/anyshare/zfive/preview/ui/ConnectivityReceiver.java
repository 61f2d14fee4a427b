/*
 * Listens for connectivity broadcasts and pauses the activity's online player once no connected
 * network remains. A local file, or an online player not yet created, is left alone.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化: streaming pauses when the connection goes; a local file plays on.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final Five_AudioPlayActivity activity;

    ConnectivityReceiver(Five_AudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a streaming session that has an online player is affected. Every other case returns
        // before the network is queried.
        if (!activity.streaming || activity.onlinePlayer == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            activity.onlinePlayer.pause();
        }
    }
}
