package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dismiss-only handler with no fields, so one instance can serve any dialog.
 */
class Five_ShareSetPresenter$14 implements DialogInterface.OnClickListener {
  @Override
  @Instrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    VdsAgent.onClick(this,paramDialogInterface,paramInt);
    paramDialogInterface.dismiss();
  }
}
