/*
 * Raises the soft keyboard for the access-count input once its dialog is shown. The field takes
 * focus first, because InputMethodManager.showSoftInput acts on the focused view, and then the
 * keyboard is requested with no flags.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputShowListener implements DialogInterface.OnShowListener {
    final ShareSetPresenter presenter;
    final EditText editText;

    InputShowListener(ShareSetPresenter presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
