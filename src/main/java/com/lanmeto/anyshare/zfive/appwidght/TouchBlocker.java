/*
 * Touch listener that returns true for every event, consuming each touch on the view it is set on.
 * Five_LoadingPage installs it on its root.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final Five_LoadingPage loadingPage;

    TouchBlocker(Five_LoadingPage loadingPage) {
        this.loadingPage = loadingPage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
