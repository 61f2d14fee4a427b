/*
 * Shows a non-cancelable prompt dialog and runs a stored click listener once the user answers.
 * Either button shows progress again, calls clickListener and dismisses the dialog. The negative
 * button also sets showDialog to false, after which showPromptDialog skips the dialog and calls
 * the listener straight away. When the dialog is shown, the listener is read at click time; when
 * it is skipped, it is called inside showPromptDialog, so it is whichever listener was set before
 * that call.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Five_FileDeleteNoAttrDialogManager {
    IOnClickLitener clickListener;
    Context context;
    /**
     * Starts true; once the negative button clears it, only setShowDialog sets it again.
     */
    boolean showDialog = true;
    /**
     * Null with the one-argument constructor, in which case every progress call is skipped.
     */
    com.lanmeto.anyshare.zfive.file.logic.FileListView operationListener;
    /**
     * Replaced by a new builder each time a prompt is shown.
     */
    private Five_CustomDialog.Builder dialogBuilder = null;

    public Five_FileDeleteNoAttrDialogManager(Context context) {
        this.context = context;
    }

    public Five_FileDeleteNoAttrDialogManager(Context context, com.lanmeto.anyshare.zfive.file.logic.FileListView operationListener) {
        this.context = context;
        this.operationListener = operationListener;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setClickListener(IOnClickLitener clickListener) {
        this.clickListener = clickListener;
    }


    public void showPromptDialog(String title, String content) {

        if (showDialog) {
            if (operationListener != null) {
                operationListener.hideProgress();
            }

            dialogBuilder = new Five_CustomDialog.Builder(context, -1, -1, context.getResources().getColor(R.color.blue_047AFF), -1, null);
            // With cancel and outside-touch both off, only the buttons close the dialog; the back
            // key goes to DialogBackKeyListener.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(content);
            dialogBuilder.setTitle(title);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.setNegativeButton(ResourceUtil.getString(R.string.no_show, context), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // The choice to skip is kept only in this manager instance.
                    showDialog = false;
                    if (operationListener != null) {
                        operationListener.showProgress();
                    }
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                    dialog.dismiss();
                }
            });
            dialogBuilder.setOnKeyListener(new DialogBackKeyListener(this));
            dialogBuilder.setPositiveButton(ResourceUtil.getString(R.string.know, context), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (operationListener != null) {
                        operationListener.showProgress();
                    }
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        } else {
            // With the dialog turned off, the listener runs at once and progress is left
            // unchanged.
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }

    public interface IOnClickLitener {
        void onClick();
    }
}
