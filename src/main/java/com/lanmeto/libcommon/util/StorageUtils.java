package com.lanmeto.libcommon.util;

import android.content.Context;

import com.lanmeto.libcommon.zfive.util.StoragePathUtil;

/**
 * The root of the device storage, as StoragePathUtil finds it.
 */
public class StorageUtils {

    public static String getRootPath(Context context) {
        return StoragePathUtil.getStoragePath(context);
    }

    public static String getStoragePath(Context context) {
        return StoragePathUtil.getStoragePath(context);
    }
}
