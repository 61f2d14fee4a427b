/*
 * Sends toast text through a shared Handler as message 1001, which ToastHandler shows with
 * CustomToast. Before each new toast any queued one is removed, so only the latest text is shown.
 * showMutedToast shows one toast straight away and blocks all others until unmute is called.
 */
package com.lanmeto.anyshare.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 用于显示 Toast 便于统一管理
 *
 */
public class ToastHelper {

    /**
     * Weak, so a queued toast does not keep an Activity alive.
     */
    static WeakReference<Context> contextRef;
    static boolean muted = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that first initialises this class.
     */
    private static Handler handler = new ToastHandler();

    public static void unmute() {
        muted = false;
    }

    /**
     * 显示Toast
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId) {
        // Failures such as a missing string resource are printed, and no toast is shown.
        try {
            if (!muted) {
                showToastText(context, context.getResources().getString(resId));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示Toast
     * @param context
     * @param format
     * @param args
     */
    public static void showFormattedToast(Context context, int format, Object... args) {
        if (!muted) {
            // Unlike showToast, a failed resource lookup or format error is thrown to the caller.
            showFormattedText(context, context.getResources().getString(format), args);
        }
    }

    /**
     * Shows the toast at once and mutes all further queued toasts until unmute() is called.
     */
    public static void showMutedToast(Context context, int resId) {
        // muted is set before the queue is cleared, so no new toast can be queued in between.
        muted = true;
        handler.removeMessages(1001);
        clearContext();
        // A duration of 0 equals Toast.LENGTH_SHORT.
        CustomToast.showToast(context, context.getResources().getString(resId), 0);
    }


    public static void showToastText(Context context, String s) {
        if (!muted) {
            // Contexts of finishing activities are skipped.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                contextRef = new WeakReference(context);
                // A pending toast that has not been shown yet is replaced, so rapid calls show
                // only the last text.
                handler.removeMessages(1001);
                Message msg = handler.obtainMessage(1001);
                msg.obj = s;
                handler.sendMessage(msg);
            }
        }
    }

    public static void showFormattedText(Context context, String format, Object... args) {
        if (!muted) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                contextRef = new WeakReference(context);
                handler.removeMessages(1001);
                Message msg = handler.obtainMessage(1001);
                msg.obj = String.format(format, args);
                handler.sendMessage(msg);
            }
        }

    }


    public static void clearContext() {
        // The reference is cleared only while its context is still alive; if that context has
        // already been collected, contextRef stays set but empty.
        if (contextRef != null && contextRef.get() != null) {
            contextRef.clear();
            contextRef = null;
        }

    }
}
