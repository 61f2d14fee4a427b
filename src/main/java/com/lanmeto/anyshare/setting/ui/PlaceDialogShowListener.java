/*
 * When the dialog is shown, focuses the given text field and asks the input method manager to show
 * the soft keyboard for it.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class  PlaceDialogShowListener implements DialogInterface.OnShowListener {
    final DefaultDownloadPlaceSetActivity activity;
    final EditText editText;
    PlaceDialogShowListener(DefaultDownloadPlaceSetActivity activity ,EditText editText){
        this.activity = activity;
        this.editText = editText;
    }
    @Override
    public void onShow(DialogInterface dialog) {
        // showSoftInput acts on a view that has focus, so focus is requested first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
