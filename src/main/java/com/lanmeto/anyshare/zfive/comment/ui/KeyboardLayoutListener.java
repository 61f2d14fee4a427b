/*
 * Infers soft keyboard state on each global layout by comparing the root view's height with the
 * window's visible frame. The listener is told only when that hidden height differs from the
 * previous layout's.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View rootView;
    final KeyboardUtil.OnKeyboardChangedListener listener;
    /**
     * Hidden height seen at the previous layout, or -1 before the first one.
     */
    int lastViewHeight;

    KeyboardLayoutListener(View view,
                           KeyboardUtil.OnKeyboardChangedListener listener) {
        this.rootView = view;
        this.listener = listener;
        lastViewHeight = -1;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int rootViewHeight = rootView.getHeight();

        int currentHeight = rootViewHeight - visibleHeight;
        if (lastViewHeight != currentHeight) {
            // The keyboard counts as shown when 80% or less of the root is visible. Root 2000 with
            // 1200 visible gives 0.6, reported as shown with height 800; 1900 visible gives 0.95,
            // reported as hidden.
            double visibleRate = (double) visibleHeight / (double) rootViewHeight;
            boolean visible = visibleRate > 0.8 ? false : true;
            listener.onKeyboardChanged(currentHeight, visible);
        }
        lastViewHeight = currentHeight;
    }

}
