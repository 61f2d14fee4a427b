/*
 * When the verification-code dialog appears, moves focus to its input field and asks the input
 * method manager to show the soft keyboard for that field. Focus is requested first because
 * showSoftInput acts on the focused view.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusOnShowListener implements DialogInterface.OnShowListener {
    final SecondAuthCallback outer;
    final EditText editText;

    FocusOnShowListener(SecondAuthCallback outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
