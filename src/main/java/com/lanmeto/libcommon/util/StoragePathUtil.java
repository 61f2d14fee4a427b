package com.lanmeto.libcommon.util;

import android.content.Context;

/**
 * The root of the device storage, as the legacy UI's StoragePathUtil finds it.
 */
public class StoragePathUtil {

    public static String getRootPath(Context context) {
        return com.lanmeto.libcommon.zfive.util.StoragePathUtil.getStoragePath(context);
    }
}
