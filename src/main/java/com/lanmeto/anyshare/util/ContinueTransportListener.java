/*
 * Handles the confirm button of a network-check dialog. It reports the click to the VdsAgent
 * analytics agent, closes the dialog and resets the Wi-Fi/mobile setting through
 * NetworkCheckUtils. After that it calls the callback's onConfirm if a callback was given.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContinueTransportListener implements DialogInterface.OnClickListener {

    final Context context;
    final NetworkCheckUtils.CancelCallback callback;

    ContinueTransportListener(Context context, NetworkCheckUtils.CancelCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {

        VdsAgent.onClick(this,  dialog,  which);
        dialog.dismiss();
        NetworkCheckUtils.resetWifiMobileSetting(this.context);
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }

}
