/*
 * Cancel handler for the new-folder dialog of DefaultDownloadPlaceSetActivity: it hides the soft
 * keyboard tied to the name field, using the activity's context, and closes the dialog without
 * creating any folder.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CancelFolderListener implements DialogInterface.OnClickListener {
    final DefaultDownloadPlaceSetActivity activity;
    final EditText inputText;
    CancelFolderListener( DefaultDownloadPlaceSetActivity activity, EditText inputText)
    {
        this.activity = activity;
        this.inputText = inputText;
    }
    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which)
    {
        VdsAgent.onClick(this, dialog, which);
        // The keyboard is hidden before the dialog is dismissed, while the field it belongs to is
        // still shown.
        SystemUtil.hideKeyboard(inputText, activity.context);
        dialog.dismiss();
    }
}
