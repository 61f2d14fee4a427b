/*
 * Forwards the popup's dismissal to the OnHistoryClick listener held by ServerHistoryPopWindow.
 */
package com.lanmeto.anyshare.login.history.view;

import android.widget.PopupWindow;

class PopDismissListener implements PopupWindow.OnDismissListener {

    final ServerHistoryPopWindow popWindow;

    PopDismissListener(ServerHistoryPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onDismiss() {
        popWindow.listener.onDismissed();
    }
}
