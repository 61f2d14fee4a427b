/*
 * Show listener for the new-folder dialog: once the dialog appears, it moves focus to the name
 * field and asks the input method service to open the soft keyboard for it.
 */
package com.lanmeto.anyshare.zfive.destparent.logic;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusOnShowListener implements android.content.DialogInterface.OnShowListener {
    final Five_DestParentFileListPage page;
    final EditText text;


    FocusOnShowListener(Five_DestParentFileListPage page, EditText text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        text.requestFocus();
        ((InputMethodManager) text.getContext().getSystemService("input_method")).showSoftInput(text, 0);
    }
}
