package com.lanmeto.libcommon.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanmeto.libcommon.base.BaseFragmentActivity;

/**
 * Registers itself, once built, for the notice that the error parsers broadcast when the server
 * rejects the session (token expired, account disabled ...), and hands the error code to the
 * activity. unregister() must be called when the activity goes away.
 */
public class RemoteReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.lanmeto.anyshare.remote_notice_action";
    public static final String PERMISSION = "com.lanmeto.anyshare.permission.REMOTE_NOTICE";

    private Context context;
    private BaseFragmentActivity activity;

    public RemoteReceiver(Context context, BaseFragmentActivity activity) {
        this.context = context;
        this.activity = activity;
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The notice comes from this app only.
            this.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older versions export the receiver, so only senders holding the app's signature
            // permission reach it.
            this.context.registerReceiver(this, filter, PERMISSION, null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onRemoteCommand(intent.getIntExtra("errorcode", 0));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }
}
