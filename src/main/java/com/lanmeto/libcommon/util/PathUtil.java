package com.lanmeto.libcommon.util;

import android.content.Context;

import com.lanmeto.libcommon.zfive.util.StoragePathUtil;

/**
 * The root of the external storage, as StoragePathUtil finds it.
 */
public class PathUtil {

    public static String getExternalPath(Context context) {
        return StoragePathUtil.getStoragePath(context);
    }
}
