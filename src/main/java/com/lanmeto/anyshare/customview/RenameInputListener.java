/*
 * A dismiss listener for the rename dialog that holds the name EditText and the manager, and on
 * dismissal passes that field and the manager's mContext to SystemUtil.hideSoftInput.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;

/**
 * However the name dialog closes, the soft keyboard it opened is hidden.
 */
class RenameInputListener implements DialogInterface.OnDismissListener {
    final EditText name;
    final FileOperateDialogManager manager;

    RenameInputListener(FileOperateDialogManager manager, EditText name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SystemUtil.hideSoftInput(this.name, this.manager.mContext);
    }
}
