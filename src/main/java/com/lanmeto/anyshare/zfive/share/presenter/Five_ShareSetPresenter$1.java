package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dismiss-only button handler. VdsAgent hears the click before the dialog closes.
 */
class Five_ShareSetPresenter$1 implements DialogInterface.OnClickListener {
  final ShareSetPresenter presenter;

  Five_ShareSetPresenter$1(ShareSetPresenter paramShareSetPresenter) {
    this.presenter = paramShareSetPresenter;
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    VdsAgent.onClick(this,paramDialogInterface,paramInt);
    paramDialogInterface.dismiss();
  }
}
