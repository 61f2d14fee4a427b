/*
 * Generic dialog button that reports the click to VdsAgent and dismisses the dialog without
 * changing any share setting.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DismissOnlyListener implements DialogInterface.OnClickListener {
  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this, dialogInterface, which);
    dialogInterface.dismiss();
  }
}
