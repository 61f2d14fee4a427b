/*
 * Resizes an activity's content view as the soft keyboard opens and closes. attachTo builds a
 * helper that registers a global layout listener on the first child of the activity's content
 * frame. On each layout pass, adjustLayout compares the window's visible height with the last one
 * seen and, when it changed, sets the child's height either to the visible area or to the screen
 * height minus the navigation bar. The helper is kept alive only by the listener that references
 * it.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 根据软键盘的弹出与隐藏调整内容布局的高度
 */
public class KeyboardLayoutHelper {

    public static void attachTo(Activity activity) {
        new KeyboardLayoutHelper(activity);
    }

    private Context context;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastVisibleHeight;

    private KeyboardLayoutHelper(Activity activity) {
        context = activity;
        // Only the first child of android.R.id.content is resized, and its layout params must be
        // FrameLayout.LayoutParams for the cast below to hold.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int fullHeight = contentView.getRootView().getHeight();
            int keyboardHeight = fullHeight - visibleHeight;
            // A gap of more than a quarter of the root height counts as an open keyboard. Example:
            // with a root of 2000 px, a visible height of 1200 px gives 800 > 500, so the height
            // becomes 1200; a visible height of 1900 px gives 100 and is read as closed.
            if (keyboardHeight > fullHeight / 4) {
                // 弹出
                contentParams.height = fullHeight - keyboardHeight;
            } else {
                // 隐藏
                contentParams.height = fullHeight - getNavBarHeight(context);
            }
            contentView.requestLayout();
            // Storing the new height lets the layout pass that requestLayout triggers, and later
            // passes, skip resizing until the visible height changes again.
            lastVisibleHeight = visibleHeight;
        }
    }

    // 获取contentview的可见高度
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * 获取真实的屏幕高度，失败时返回0
     */
    public int getRealScreenHeight(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        int mRealSizeHeight = 0;
        try {
            // Display.getRealMetrics is reached by reflection; if any step throws, the stack trace
            // is printed and 0 is returned.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);

            mRealSizeHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mRealSizeHeight;
    }

    public int getNavBarHeight(Context mContext) {
        // Real display height minus the height getMetrics reports, which can leave out the
        // navigation bar; for example, 2340 − 2210 = 130 px.
        return getRealScreenHeight(mContext) - getScreenHeight(mContext);
    }

    public static int getScreenHeight(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
