/*
 * Cancel button of the access-count dialog. It reports the click to VdsAgent, hides the soft
 * keyboard tied to the count field and dismisses the dialog, leaving linkSetInfo untouched.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AccessTimesCancelListener implements DialogInterface.OnClickListener {

    final ShareSetPresenter presenter;

    final EditText editText;

    AccessTimesCancelListener(ShareSetPresenter presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        // The keyboard is hidden before dismissing so that it does not stay up after the dialog
        // closes.
        SystemUtil.hideSoftInput(editText, this.presenter.context);
        dialogInterface.dismiss();
    }

}
