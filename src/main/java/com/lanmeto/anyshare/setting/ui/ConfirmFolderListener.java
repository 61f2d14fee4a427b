/*
 * Confirm handler for the new-folder dialog: it reads the typed name, creates that folder inside
 * the folder the activity is currently showing, and reloads the listing so the new folder appears.
 * It works directly on the activity's shared currentPlace, fileUtil and loadFiles.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ConfirmFolderListener implements DialogInterface.OnClickListener {
    final DefaultDownloadPlaceSetActivity activity;
    final EditText inputText;
    ConfirmFolderListener( DefaultDownloadPlaceSetActivity activity, EditText inputText)
    {
        this.activity = activity;
        this.inputText = inputText;
    }
    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Concatenating with an empty string turns the Editable into a String, and trimming makes
        // a name of only spaces count as empty.
        String name = (inputText.getText() + "").trim();
        if (name.isEmpty()) {
            // On an empty name only a toast is shown; dismiss is not called on this path.
            ToastHelper.showToast(activity.context, R.string.file_name_can_not_empty);
        } else {
            // Example: with /sdcard/Download shown and Books typed, this asks for
            // /sdcard/Download/Books.
            activity.fileUtil.createDir(activity.currentPlace.mFilePath + "/" + name);
            SystemUtil.hideKeyboard(inputText, activity.context);
            dialog.dismiss();
            activity.loadFiles(activity.currentPlace.mFilePath);
        }
    }
}
