/*
 * Dialog key listener that forwards the first press of the back key to the host screen's
 * onBackPressed, but only when the manager's context is a MainActivity.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanmeto.anyshare.main.ui.MainActivity;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final FileDeleteNoAttrDialogManager manager;

    BackKeyListener(FileDeleteNoAttrDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN with no repeats counts, so one physical press gives one back
        // step.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (manager.context instanceof MainActivity) {
                ((MainActivity) manager.context).onBackPressed();
            }
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs.
        return false;
    }
}
