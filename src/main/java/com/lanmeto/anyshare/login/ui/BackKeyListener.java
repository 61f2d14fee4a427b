/*
 * Handles key events on the verification-code dialog. Pressing back abandons the second
 * authentication step: it re-enables the login button, dismisses the dialog, hides the keyboard
 * and clears the stored user id and token id. The login fragment is reached through two parent
 * links, VerificationCodeCallback and then LoginUserInfoCallback.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;

class BackKeyListener implements DialogInterface.OnKeyListener {
                final VerificationCodeCallback parent;
                final EditText editText;

                BackKeyListener(VerificationCodeCallback parent, EditText editText) {
                    this.parent = parent;
                    this.editText = editText;
                }

                @Override // android.content.DialogInterface.OnKeyListener
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Key code 4 is KeyEvent.KEYCODE_BACK; the repeat-count check skips
                    // auto-repeat events while the key is held.
                    if (keyCode == 4 && event.getRepeatCount() == 0) {
                        this.parent.parent.fragment.setLoginButtonState(true);
                        dialog.dismiss();
                        SystemUtil.hideSoftInput(this.editText, this.parent.parent.fragment.context);
                        AppPreferences.setUserId(this.parent.parent.fragment.context, "");
                        AppPreferences.setTokenId(this.parent.parent.fragment.context, "");
                        return false;
                    }
                    return false;
                }
            }
