package com.lanmeto.anyshare.customview;

import android.widget.PopupWindow;

class FileOperateDialogManager$1 implements PopupWindow.OnDismissListener {
    final FileOperateDialogManager this$0;

    FileOperateDialogManager$1(FileOperateDialogManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss() {
        // Relays every menu dismissal, so fileOperateDialog must already be set.
        this.this$0.fileOperateDialog.onDismiss();
    }
}
