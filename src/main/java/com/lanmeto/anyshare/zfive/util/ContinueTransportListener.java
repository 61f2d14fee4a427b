/*
 * Dialog button listener that reports the click to the GrowingIO VdsAgent, dismisses the dialog,
 * resets the Wi-Fi/mobile flag through NetworkCheckUtils, and then calls onConfirm on the callback
 * when one was supplied.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContinueTransportListener
  implements DialogInterface.OnClickListener
{
  final Context context;
  final NetworkCheckUtils.NetworkDialogCallback callback;

  ContinueTransportListener(Context context, NetworkCheckUtils.NetworkDialogCallback callback)
  {
    this.context = context;
    this.callback = callback;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which)
  {
    VdsAgent.onClick(this, dialog, which);
    dialog.dismiss();
    NetworkCheckUtils.resetWifiMobileFlag(this.context);
    if (this.callback != null)
      this.callback.onConfirm();
  }
}
