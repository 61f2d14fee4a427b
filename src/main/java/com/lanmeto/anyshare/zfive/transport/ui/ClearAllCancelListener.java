/*
 * Handles the negative button of the clear-all dialog: it reports the click to VdsAgent and then
 * only dismisses the dialog, so the selection stays as it was.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ClearAllCancelListener
  implements DialogInterface.OnClickListener
{
  final Five_TransportFragment fragment;

  ClearAllCancelListener(Five_TransportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which)
  {
    VdsAgent.onClick(this, dialog, which);
    dialog.dismiss();
  }
}
