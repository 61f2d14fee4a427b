/*
 * Attaches a KeyboardLayoutListener to the activity's decor view, so the given callback hears each
 * change in keyboard visibility and height difference for the life of that view tree.
 */
package com.lanmeto.anyshare.comment.ui;

import android.app.Activity;
import android.view.View;

public class SoftKeyboardHelper {

    public static void addKeyboardListener(Activity activity,
                                           KeyboardVisibilityListener listener) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(rootView, listener));
    }

    public interface KeyboardVisibilityListener {
    	/**
		 * 
		 * @param heightDiff 键盘差距
		 * @param isVisible 是否显示
		 */
        void onKeyboardChanged(int heightDiff, boolean isVisible);
    }
    
}
