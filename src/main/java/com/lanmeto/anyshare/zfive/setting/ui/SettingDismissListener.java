/*
 * Resets the fragment's clearingCache flag when the dialog it is attached to closes, however it is
 * dismissed.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnDismissListener {

    final Five_SettingFragment fragment;

    SettingDismissListener(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.clearingCache = false;
    }
}
