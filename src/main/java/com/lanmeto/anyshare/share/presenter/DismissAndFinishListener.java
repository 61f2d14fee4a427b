/*
 * Button handler that closes its dialog and leaves the screen by finishing the presenter's
 * activity.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
  /**
   * No constructor sets this, so it must be assigned before any click, because onClick reads its
   * activity.
   */
  ShareSetPresenter presenter;

  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this, dialogInterface, which);
    dialogInterface.dismiss();
    // Dismisses the dialog first, then finishes the presenter's activity.
    presenter.activity.finish();
  }
}
