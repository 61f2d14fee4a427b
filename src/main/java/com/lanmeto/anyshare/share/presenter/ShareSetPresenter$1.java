package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareSetPresenter$1 implements DialogInterface.OnClickListener {

    final ShareSetPresenter presenter;

    ShareSetPresenter$1(ShareSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // The click is passed to VdsAgent first; after that the button only dismisses the dialog.
        VdsAgent.onClick(this, dialogInterface, i);
        dialogInterface.dismiss();
    }
}
