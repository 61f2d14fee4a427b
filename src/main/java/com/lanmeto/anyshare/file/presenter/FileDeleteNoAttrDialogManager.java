/*
 * Shows a two-button notice dialog before an operation goes on, or skips it once the user has
 * turned it off. The two button listeners and BackKeyListener get this manager and read its
 * operator, clickListener and showDialog fields directly. The operator's progress is hidden while
 * the dialog is up and shown again by either button.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Context;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.logic.FileListView;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;

public class FileDeleteNoAttrDialogManager {


    /**
     * Null when the one-argument constructor is used; each use checks it first.
     */
    FileListView operator;

    IOnClickLitener clickListener;

    /**
     * Starts true; once it is false, showDeleteDialog skips the dialog and calls clickListener at
     * once.
     */
    boolean showDialog = true;

    private CustomDialog.Builder dialogBuilder = null;

    Context context;

    public FileDeleteNoAttrDialogManager(Context context) {
        this.context = context;
    }

    public FileDeleteNoAttrDialogManager(Context context, FileListView operator) {
        this.context = context;
        this.operator = operator;
    }

    public void setShowDialog(boolean show) {
        this.showDialog = show;
    }

    public void setOnClickListener(IOnClickLitener listener) {
        this.clickListener = listener;
    }

    public void showDeleteDialog(String title, String content) {
        if (showDialog) {

            if (operator != null) {
                operator.hideProgress();
            }

            dialogBuilder = new CustomDialog.Builder(context, -1, -1,
                    context.getResources().getColor(R.color.blue_047AFF), -1, null);
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.setMessage(content);
            dialogBuilder.setTitle(title);
            // Neither an outside touch nor cancelling closes the dialog, so only the two buttons
            // and BackKeyListener react to the user.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(ResourceUtils.getString(R.string.no_show, context),
                    new DontShowAgainClickListener(this));
            dialogBuilder.setOnKeyListener(new BackKeyListener(this));

            dialogBuilder.setNegativeButton(ResourceUtils.getString(R.string.know, context),
                    new GotItClickListener(this));
            dialogBuilder.create().show();
        } else {
            // With the dialog off, the listener runs directly and the operator's progress is left
            // as it is.
            if (clickListener != null) {
                clickListener.onClick();
            }

        }
    }

    public interface IOnClickLitener {
        void onClick();
    }
}
