/*
 * Starts keyboard detection for an activity by registering a KeyboardLayoutListener on its decor
 * view's tree observer. Each call adds another listener, and nothing here removes one.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.app.Activity;
import android.view.View;

/**
 * 检查软键盘显示和隐藏状态
 */

public class KeyboardUtil {
    public interface OnKeyboardChangedListener {
        void onKeyboardChanged(int keyboardHeight, boolean visible);
    }

    public static void observeKeyboard(Activity activity,
                                       OnKeyboardChangedListener listener) {
        View rootView = activity.getWindow().getDecorView();
        rootView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new KeyboardLayoutListener(rootView, listener));
    }
}
