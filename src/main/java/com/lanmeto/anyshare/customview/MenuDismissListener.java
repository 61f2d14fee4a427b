package com.lanmeto.anyshare.customview;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final FileOperateDialogManager this$0;

    MenuDismissListener(FileOperateDialogManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss() {
        // Relays every menu dismissal, so fileOperateDialog must already be set.
        this.this$0.fileOperateDialog.onDismiss();
    }
}
