package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareSetPresenter$7 implements DialogInterface.OnClickListener {

    final ShareSetPresenter presenter;

    ShareSetPresenter$7(ShareSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // Records the click through VdsAgent, then only dismisses the dialog.
        VdsAgent.onClick(this, dialogInterface, i);
        dialogInterface.dismiss();
    }

}
