/*
 * Handles the cancel button of the verification-code dialog. It re-enables the login button,
 * closes the dialog, hides the keyboard, and clears the stored user id and token.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VerificationCodeCancelListener
  implements DialogInterface.OnClickListener
{
  final VerificationCodeCallback parent;
  final EditText text;

  VerificationCodeCancelListener(VerificationCodeCallback parent, EditText text)
  {
    this.parent = parent;
    this.text = text;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which)
  {
    VdsAgent.onClick(this, dialog, which);
    // Reaches the login fragment through two parent links. setLoginButtonState(true) restores the
    // label and clickability that performLogin turned off.
    parent.parent.fragment.setLoginButtonState(true);
    dialog.dismiss();
    SystemUtil.hideKeyboard(text, parent.parent.fragment.context);
    // Empties the stored user id and token; a later successful login in the fragment writes them
    // again.
    AppPreferences.setUserId(parent.parent.fragment.context, "");
    AppPreferences.setTokenId(parent.parent.fragment.context, "");
  }
}
