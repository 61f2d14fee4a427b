/*
 * Dismiss listener that keeps an EditText and the manager, whose context is the one the keyboard
 * is hidden with.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;

/**
 * However the name dialog closes, the soft keyboard it opened is hidden.
 */
class RenameInputListener implements DialogInterface.OnDismissListener {
    final Five_FileOperateDialogManager manager;
    final EditText editText;

    RenameInputListener(Five_FileOperateDialogManager manager, EditText editText) {
        this.manager = manager;
        this.editText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after every dismissal, from a button, a cancel or code alike.
        Five_SystemUtil.hideSoftInput(editText, manager.context);
    }
}
