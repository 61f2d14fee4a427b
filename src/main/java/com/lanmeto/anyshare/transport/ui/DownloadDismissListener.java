/*
 * Sets TransportFragment's clearDialogShown flag back to false whenever the attached dialog is
 * dismissed, however it closes.
 */
package com.lanmeto.anyshare.transport.ui;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final TransportFragment fragment;

    DownloadDismissListener(TransportFragment transportFragment) {
        fragment = transportFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.clearDialogShown = false;
    }
}
