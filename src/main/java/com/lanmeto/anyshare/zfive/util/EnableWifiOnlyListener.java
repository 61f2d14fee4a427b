/*
 * Dialog button listener that dismisses the dialog, resets the Wi-Fi/mobile flag, turns on the
 * Wi-Fi-only setting in the main activity's settings fragment, and then calls onConfirm on the
 * callback when present.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.content.DialogInterface;

import com.lanmeto.anyshare.zfive.search.ui.Five_SearchActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class EnableWifiOnlyListener
  implements DialogInterface.OnClickListener
{
  final Context context;
  final NetworkCheckUtils.NetworkDialogCallback callback;

  EnableWifiOnlyListener(Context context, NetworkCheckUtils.NetworkDialogCallback callback)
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
    if ((this.context instanceof Five_MainActivity))
      ((Five_MainActivity)this.context).getSettingFragment().setWifiOnly(true);
    // From the search screen the setting is reached through the static Five_MainActivity.instance,
    // so that instance must exist when this runs.
    if ((this.context instanceof Five_SearchActivity))
      Five_MainActivity.instance.getSettingFragment().setWifiOnly(true);
    if (this.callback != null)
      this.callback.onConfirm();
  }
}
