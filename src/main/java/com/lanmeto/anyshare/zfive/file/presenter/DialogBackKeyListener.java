/*
 * Key listener for the dialog built by Five_FileDeleteNoAttrDialogManager: on the first press of
 * the back key, it forwards the press to Five_MainActivity when the manager's context is that
 * activity.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final Five_FileDeleteNoAttrDialogManager manager;

    DialogBackKeyListener(Five_FileDeleteNoAttrDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            // 4 is KeyEvent.KEYCODE_BACK and 0 is ACTION_DOWN; the repeat-count check makes a held
            // key call onBackPressed only once.
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                if (this.manager.context instanceof Five_MainActivity) {
                    ((Five_MainActivity) this.manager.context).onBackPressed();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the dialog still gets its own key
        // handling.
        return false;
    }
}
