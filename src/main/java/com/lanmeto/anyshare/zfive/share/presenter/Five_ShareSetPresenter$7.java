package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Closes the dialog. VdsAgent is notified of the click first.
 */
class Five_ShareSetPresenter$7 implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  Five_ShareSetPresenter$7(ShareSetPresenter paramShareSetPresenter) {
    this.presenter = paramShareSetPresenter;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    VdsAgent.onClick(this,paramDialogInterface,paramInt);
    paramDialogInterface.dismiss();
  }
}
