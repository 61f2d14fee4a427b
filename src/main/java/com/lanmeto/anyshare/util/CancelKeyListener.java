/*
 * Dialog key listener that forwards a single fresh back-key press to onCancel and returns false,
 * so the dialog still gets the key.
 */
package com.lanmeto.anyshare.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
    final NetworkCheckUtils.CancelCallback callback;

    CancelKeyListener(NetworkCheckUtils.CancelCallback callback) {
        this.callback = callback;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Only the first ACTION_DOWN counts, because repeats of a held
        // key have a repeat count above 0.
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            this.callback.onCancel();
        }
        return false;
    }
}
