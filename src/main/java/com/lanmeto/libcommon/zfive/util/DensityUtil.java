package com.lanmeto.libcommon.zfive.util;

import android.content.Context;

import com.lanmeto.libcommon.util.DisplayUtils;

public class DensityUtil {

    public static int dip2px(Context context, int dip) {
        return DisplayUtils.dp2px(context, dip);
    }
}
