/*
 * Forwards every global layout pass of the content view tree to KeyboardLayoutHelper.adjustLayout,
 * which skips passes whose visible height is unchanged.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardLayoutHelper layoutHelper;

    LayoutChangeListener(KeyboardLayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public void onGlobalLayout() {
        layoutHelper.adjustLayout();
    }
}
