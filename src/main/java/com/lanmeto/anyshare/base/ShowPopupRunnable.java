/*
 * Shows the activity's popup centered over the given anchor view when run, doing nothing if the
 * activity has no popup at that moment.
 */
package com.lanmeto.anyshare.base;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;

class ShowPopupRunnable implements Runnable {
    final BaseActivity activity;
    final View anchorView;

    ShowPopupRunnable(final BaseActivity activity, final View anchor) {
        this.activity = activity;
        this.anchorView = anchor;
    }
    @Override
    public void run() {
        // The popup field is read when the runnable executes, not at construction, so a popup
        // cleared in between is simply skipped.
        if (activity.popupWindow != null) {
            PopupWindow popupWindow = activity.popupWindow;
            View anchor = anchorView;
            if (!(popupWindow instanceof PopupWindow)) {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            } else {
                VdsAgent.showAtLocation(popupWindow, anchor, Gravity.CENTER, 0, 0);

            }
        }
    }
}
