package com.lanmeto.libcommon.util;

import android.content.Context;

public class DisplayUtils {

    /** Converts density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
