package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;

/**
 * However the name dialog closes, the soft keyboard it opened is hidden.
 */
class RenameInputListener implements DialogInterface.OnDismissListener {
    final EditText val$name;
    final FileOperateDialogManager this$0;

    RenameInputListener(FileOperateDialogManager this$0, EditText name) {
        this.this$0 = this$0;
        this.val$name = name;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SystemUtil.hideSoftInput(this.val$name, this.this$0.mContext);
    }
}
