/*
 * Dialog button that closes the dialog and then finishes the presenter's activity. presenter has
 * no constructor assignment and must be set before a click.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_DismissAndFinishListener implements DialogInterface.OnClickListener {
  ShareSetPresenter presenter;
  
  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this,dialogInterface,which);
    dialogInterface.dismiss();
    this.presenter.activity.finish();
  }
}
