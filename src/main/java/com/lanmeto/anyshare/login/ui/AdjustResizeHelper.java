/*
 * Resizes an activity's content view so that it ends just above a soft keyboard. assistActivity
 * builds a helper that takes the first child of android.R.id.content and registers a
 * GlobalLayoutListener on it. That listener calls adjustLayout on each global layout pass.
 * adjustLayout compares the window's visible height with the last one seen and, when it changed,
 * resets the child's layout height and requests a new layout. The screen-height methods supply the
 * navigation bar height used when no keyboard is showing.
 */
package com.lanmeto.anyshare.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class AdjustResizeHelper {
    private View contentView;
    /**
     * Visible height from the last adjustment. It starts at 0, so the first layout pass always
     * resizes.
     */
    private int previousHeight;
    private Context context;
    private FrameLayout.LayoutParams layoutParams;

    private AdjustResizeHelper(Activity activity) {
        this.context = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        this.layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * The helper is not stored here; the registered layout listener holds the only reference,
     * which keeps it alive.
     */
    public static void assistActivity(Activity activity) {
        new AdjustResizeHelper(activity);
    }

    final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != previousHeight) {
            int fullHeight = contentView.getRootView().getHeight();
            int keyboardHeight = fullHeight - visibleHeight;
            // A drop of more than a quarter of the root height counts as a keyboard. With root
            // 1920 and visible 1000, 920 > 480, so the height becomes 1000. With visible 1800, 120
            // < 480, so the height becomes 1920 minus the navigation bar height.
            if (keyboardHeight > fullHeight / 4) {
                layoutParams.height = fullHeight - keyboardHeight;
            } else {
                layoutParams.height = fullHeight - getNavigationBarHeight(context);
            }
            contentView.requestLayout();
            previousHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public int getRealScreenHeight(Context context) {
        int realHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            realHeight = 0;
        }
        return realHeight;
    }

    public int getNavigationBarHeight(Context context) {
        // Real display height from getRealMetrics minus the height getMetrics reports; when the
        // reflective call fails the first term is 0.
        int screenHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return screenHeight - contentHeight;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
