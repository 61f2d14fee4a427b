package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dismisses the dialog, then finishes the presenter's activity. No constructor sets presenter, so
 * it must be assigned before any click.
 */
class Five_ShareSetPresenter$13 implements DialogInterface.OnClickListener {
  ShareSetPresenter presenter;
  
  @Override
  @Instrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    VdsAgent.onClick(this,paramDialogInterface,paramInt);
    paramDialogInterface.dismiss();
    this.presenter.activity.finish();
  }
}
