package com.example.asacpubliclibrary.zfive.utils;

import android.content.Context;

/**
 * String settings of the preferences file that PreferenceUtil keeps.
 */
public class SharedPreferencesUtil {

    public static String getString(String key, String defaultValue, Context context) {
        return PreferenceUtil.getString(key, defaultValue, context);
    }
}
