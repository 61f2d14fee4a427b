/*
 * Forwards each global layout pass of the observed view tree to AdjustResizeHelper.adjustLayout,
 * which decides whether a resize is needed.
 */
package com.lanmeto.anyshare.login.ui;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdjustResizeHelper helper;

    GlobalLayoutListener(AdjustResizeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        this.helper.adjustLayout();
    }
}
