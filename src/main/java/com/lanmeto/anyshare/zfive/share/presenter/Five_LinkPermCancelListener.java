/*
 * Holds a ShareSetPresenter that onClick never reads. A click only reports to VdsAgent and
 * dismisses, so no presenter state changes here.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dismiss-only button handler. VdsAgent hears the click before the dialog closes.
 */
class Five_LinkPermCancelListener implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  Five_LinkPermCancelListener(ShareSetPresenter presenter) {
    this.presenter = presenter;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this,dialogInterface,which);
    dialogInterface.dismiss();
  }
}
