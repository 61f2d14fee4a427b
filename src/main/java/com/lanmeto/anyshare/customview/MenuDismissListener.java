/*
 * Relays the upload popup's dismissal to the manager's fileOperateDialog.onDismiss, which must
 * already be set because no null check is made.
 */
package com.lanmeto.anyshare.customview;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final FileOperateDialogManager manager;

    MenuDismissListener(FileOperateDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
        this.manager.fileOperateDialog.onDismiss();
    }
}
