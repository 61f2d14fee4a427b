/*
 * Static helpers that look up a string, color, drawable or dimension by resource id through the
 * given Context's Resources, so callers must pass a context on every call.
 */
package com.lanmeto.libcommon.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    public static String getString(int resId, Context context) {
        return context.getResources().getString(resId);
    }

    public static int getColor(int resId, Context context) {
        return context.getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId, Context context) {
        return context.getResources().getDrawable(resId);
    }

    public static float getDimension(int resId, Context context) {
        return context.getResources().getDimension(resId);
    }
}
