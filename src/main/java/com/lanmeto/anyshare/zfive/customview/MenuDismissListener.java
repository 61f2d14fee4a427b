package com.lanmeto.anyshare.zfive.customview;

import android.widget.PopupWindow;

/**
 * Relays every dismissal of the upload menu, so the popup listener must already be set.
 */
class MenuDismissListener implements PopupWindow.OnDismissListener {
    final Five_FileOperateDialogManager manager;

    MenuDismissListener(Five_FileOperateDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
        manager.popupListener.onPopupDismiss();
    }
}
