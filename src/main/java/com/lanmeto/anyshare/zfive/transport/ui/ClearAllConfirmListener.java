/*
 * Handles the positive button of the clear-all dialog: after reporting the click to VdsAgent it
 * dismisses the dialog and then asks the owning fragment to delete the selected items.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ClearAllConfirmListener
  implements DialogInterface.OnClickListener
{
  final Five_TransportFragment fragment;

  ClearAllConfirmListener(Five_TransportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which)
  {
    VdsAgent.onClick(this, dialog, which);
    dialog.dismiss();
    // Runs after dismiss, so the fragment's loading indicator appears once the dialog is already
    // gone.
    this.fragment.deleteSelectedItems();
  }
}
