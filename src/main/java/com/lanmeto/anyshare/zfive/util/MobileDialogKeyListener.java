/*
 * A key listener for the mobile-data transfer prompt. On the first down event of key code 4
 * (repeat count 0), it calls the dialog callback's onCancel. It returns false so the key is not
 * consumed.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MobileDialogKeyListener implements DialogInterface.OnKeyListener {
    final NetworkCheckUtils.NetworkDialogCallback callback;

    MobileDialogKeyListener(NetworkCheckUtils.NetworkDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            callback.onCancel();
        }
        return false;
    }
}
