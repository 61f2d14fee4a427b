/*
 * Cancel button of the access-count dialog. It hides the keyboard for the entry field and
 * dismisses the dialog, leaving linkSetInfo and the shown count unchanged.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_AccessTimesCancelListener implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  final EditText text;

  Five_AccessTimesCancelListener(ShareSetPresenter presenter, EditText text) {
    this.presenter = presenter;
    this.text = text;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this,dialogInterface,which);
    // Reads presenter.context, so that field must be set when the button is pressed.
    Five_SystemUtil.hideSoftInput(this.text,this.presenter.context);
    dialogInterface.dismiss();
  }
}
