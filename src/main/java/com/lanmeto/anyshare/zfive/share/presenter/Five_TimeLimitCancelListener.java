/*
 * Changes no presenter state: onClick only reports the click and dismisses the dialog, and the
 * stored presenter is never read.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Closes the dialog. VdsAgent is notified of the click first.
 */
class Five_TimeLimitCancelListener implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  Five_TimeLimitCancelListener(ShareSetPresenter presenter) {
    this.presenter = presenter;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this,dialogInterface,which);
    dialogInterface.dismiss();
  }
}
