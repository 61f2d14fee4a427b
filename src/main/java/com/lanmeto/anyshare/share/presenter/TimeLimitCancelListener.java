/*
 * Dismisses the dialog without touching the presenter's linkSetInfo or views, so, unlike the
 * confirm listener, it stores no end time and does not enable the confirm view.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TimeLimitCancelListener implements DialogInterface.OnClickListener {

    final ShareSetPresenter presenter;

    TimeLimitCancelListener(ShareSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        // Records the click through VdsAgent, then only dismisses the dialog.
        VdsAgent.onClick(this, dialogInterface, which);
        dialogInterface.dismiss();
    }

}
