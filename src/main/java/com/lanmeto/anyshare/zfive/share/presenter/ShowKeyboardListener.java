/*
 * When a dialog appears, focuses the given text field and asks the input method service to show
 * the soft keyboard for it.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardListener implements DialogInterface.OnShowListener{
    final ShareSetPresenter presenter;
    final EditText editText;

    ShowKeyboardListener(ShareSetPresenter presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The field is focused before the keyboard request so that the request targets a view that
        // can receive input.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }
}
