/*
 * Dismiss hook of SameNameMenu's popup; it does nothing, so dismissing keeps applyToAll until
 * reset() is called.
 */
package com.lanmeto.anyshare.file.ui.move;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final SameNameMenu menu;

    MenuDismissListener(SameNameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
    }
}
