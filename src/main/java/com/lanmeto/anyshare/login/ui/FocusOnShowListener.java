/*
 * Once the verification-code dialog is shown, moves focus to its input field and asks the input
 * method to open the soft keyboard for that field, so the code can be typed without a tap first.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusOnShowListener implements DialogInterface.OnShowListener {
                final VerificationCodeCallback parent;
                final EditText editText;

                FocusOnShowListener(VerificationCodeCallback parent, EditText editText) {
                    this.parent = parent;
                    this.editText = editText;
                }

                @Override // android.content.DialogInterface.OnShowListener
                public void onShow(DialogInterface dialog) {
                    this.editText.requestFocus();
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                    InputMethodManager imm = (InputMethodManager) this.editText.getContext().getSystemService("input_method");
                    imm.showSoftInput(this.editText, 0);
                }
            }
