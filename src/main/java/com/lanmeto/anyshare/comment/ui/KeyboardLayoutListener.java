/*
 * Infers soft-keyboard visibility on each layout pass by comparing the root view's height with the
 * window's visible frame, and reports only when that difference changes.
 */
package com.lanmeto.anyshare.comment.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    KeyboardLayoutListener(View rootView,
                           SoftKeyboardHelper.KeyboardVisibilityListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        lastViewHeight = -1;
    }

    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int viewHeight = rootView.getHeight();
        int heightDiff = viewHeight - visibleHeight;
        if (lastViewHeight != heightDiff) {
            // E.g. a root of 1920 px with 1100 px visible gives a difference of 820 and a ratio of
            // 0.57, reported as shown; 1860 px visible gives a ratio of 0.97, reported as hidden.
            double visibleRatio = (double) visibleHeight / (double) viewHeight;
            // 可见区域不足 80% 时视为键盘已弹出
            listener.onKeyboardChanged(heightDiff,
                    !(visibleRatio > 0.8D));
        }
        lastViewHeight = heightDiff;
    }

    final View rootView;
    final SoftKeyboardHelper.KeyboardVisibilityListener listener;
    /**
     * Holds the last height difference; it starts at -1 so the first pass normally reports.
     */
    int lastViewHeight;
}
