/*
 * Listens to connectivity broadcasts for the audio screen. It pauses the online player when no
 * connected network remains. It never restarts playback when the network comes back.
 */
package com.lanmeto.anyshare.preview.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Streaming pauses when the connection goes; a local file plays on.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final AudioPlayActivity activity;

    NetworkChangeReceiver(AudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Local playback, or a screen with no online player, returns before connectivity is
        // checked.
        if (!activity.isOnline || activity.onlinePlayer == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network, so it also pauses the
        // stream.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            activity.onlinePlayer.pause();
        }
    }
}
