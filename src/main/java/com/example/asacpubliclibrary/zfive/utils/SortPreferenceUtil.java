package com.example.asacpubliclibrary.zfive.utils;

import android.content.Context;

/**
 * The list sort order chosen in the file list: by name (the default) or by time.
 */
public class SortPreferenceUtil {

    public static boolean isSortByName(Context context) {
        return PreferenceUtil.isSortByName(context);
    }
}
