package com.lanmeto.anyshare.util;

import android.content.Context;

/**
 * dp to pixels at the screen's density, rounded.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
