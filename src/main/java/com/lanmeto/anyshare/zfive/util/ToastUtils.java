/*
 * Gates and queues short text toasts. The show methods check the shared disabled flag, skip
 * finishing activities, keep the context only through a weak reference, and post the text to
 * ToastHandler, which reads the same flag and reference before showing it with CustomToast.
 * showBlockingToastRes shows at once and sets disabled, so later toasts are suppressed until
 * enableToast is called.
 */
package com.lanmeto.anyshare.zfive.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Toast utils.
 */
public class ToastUtils {

    static boolean disabled = false;
    static WeakReference<Context> contextRef;
    private static Handler handler = new ToastHandler();

    public static void enableToast() {
        disabled = false;
    }

    public static void showToastRes(Context context, int resid) {
        try {
            // Any exception while resolving the string or queuing the message is caught and
            // printed.
            if (!disabled) {
                String toastText = context.getResources().getString(resid);
                showToastText(context, toastText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // shows the toast right away and blocks all further toasts until enableToast()
    public static void showBlockingToastRes(Context context, int resid) {
        // Setting the flag and removing the queued message means no toast requested earlier
        // appears after this one.
        disabled = true;
        handler.removeMessages(ToastHandler.SHOW_TOAST_RESOURCE);
        clearContextRef();
        String toastText = context.getResources().getString(resid);
        CustomToast.showSelfToast(context, toastText, Toast.LENGTH_SHORT);

    }

    public static void showToastResFormatted(Context context, int resid, Object... args) {
        if (!disabled) {
            String toastTextFormat = context.getResources().getString(resid);
            showToastTextFormatted(context, toastTextFormat, args);
        }
    }

    public static void showToastText(Context context, String text) {
        if (disabled) {
            return;
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        contextRef = new WeakReference<>(context);
        // Removing any pending message first means rapid calls show only the latest text.
        handler.removeMessages(ToastHandler.SHOW_TOAST_RESOURCE);
        Message msg = handler.obtainMessage(ToastHandler.SHOW_TOAST_RESOURCE);
        msg.obj = text;
        handler.sendMessage(msg);

    }

    public static void showToastTextFormatted(Context context, String textFormat, Object... args) {
        if (disabled) {
            return;
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        contextRef = new WeakReference<>(context);
        handler.removeMessages(ToastHandler.SHOW_TOAST_RESOURCE);
        Message msg = handler.obtainMessage(ToastHandler.SHOW_TOAST_RESOURCE);
        // Formatting happens here on the calling thread, so a format mismatch throws from this
        // method.
        msg.obj = String.format(textFormat, args);
        handler.sendMessage(msg);
    }

    public static void clearContextRef() {
        // Clears only while the referent is still alive; otherwise the stale reference stays,
        // which ToastHandler treats like null because get() returns null.
        if (contextRef != null && contextRef.get() != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
