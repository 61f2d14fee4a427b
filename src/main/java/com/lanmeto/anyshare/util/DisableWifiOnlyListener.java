/*
 * Handles a network-check dialog button that turns wifi-only off. It reports the click to
 * VdsAgent, closes the dialog and resets the Wi-Fi/mobile setting. Then it updates the setting
 * fragment of MainActivity and calls onConfirm.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.content.DialogInterface;

import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.search.ui.SearchActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Like the plain confirm listener, but it also turns the wifi-only setting off before the callback
 * runs.
 */
final class DisableWifiOnlyListener implements DialogInterface.OnClickListener {

    final Context context;
    final NetworkCheckUtils.CancelCallback callback;

    DisableWifiOnlyListener(Context context, NetworkCheckUtils.CancelCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {

        VdsAgent.onClick(this,  dialog,  which);
        dialog.dismiss();
        NetworkCheckUtils.resetWifiMobileSetting(this.context);
        // From MainActivity the setting is changed on the context itself.
        if (this.context instanceof MainActivity) {
            ((MainActivity) this.context).getSettingFragment().setWifiOnly(false);
        }
        if (this.context instanceof SearchActivity) {
            // From SearchActivity the static MainActivity.instance is used, so a MainActivity must
            // exist when this runs. From other contexts the setting is left unchanged.
            MainActivity.instance.getSettingFragment().setWifiOnly(false);
        }
        // The callback runs after the setting has changed, so it sees wifi-only turned off.
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }

}
