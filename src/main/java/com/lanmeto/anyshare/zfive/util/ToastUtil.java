package com.lanmeto.anyshare.zfive.util;

import android.content.Context;

/**
 * Short names for ToastUtils: the same queue, so only the newest text is shown.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        ToastUtils.showToastRes(context, resId);
    }

    public static void show(Context context, String text) {
        ToastUtils.showToastText(context, text);
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showToastText(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtils.showToastRes(context, resId);
    }
}
