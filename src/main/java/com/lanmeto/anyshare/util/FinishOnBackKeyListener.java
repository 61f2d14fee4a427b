/*
 * Finishes the given Activity when the back key reaches the dialog. It returns false, so the
 * dialog still handles the key as it normally would.
 */
package com.lanmeto.anyshare.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class FinishOnBackKeyListener implements DialogInterface.OnKeyListener {

    final Activity activity;

    FinishOnBackKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Repeated key events from a held key are ignored, and a null activity is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.activity != null) {
            this.activity.finish();
        }
        return false;
    }
}
