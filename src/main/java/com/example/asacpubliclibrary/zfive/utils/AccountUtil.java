/*
 * Static shortcuts over PreferenceUtil for the stored user id, account, user name, server address
 * and gesture lock switch. Each one reads or writes the shared preferences file on every call.
 */
package com.example.asacpubliclibrary.zfive.utils;

import android.content.Context;

/**
 * The signed-in account as stored in preferences by the login screens.
 */
public class AccountUtil {

    public static String getUserId(Context context) {
        return PreferenceUtil.getUserId(context);
    }

    public static String getAccount(Context context) {
        return PreferenceUtil.getAccount(context);
    }

    /**
     * Read directly under "username"; "" when unset.
     */
    public static String getUserName(Context context) {
        return PreferenceUtil.getString("username", "", context);
    }

    public static String getServerAddress(Context context) {
        return PreferenceUtil.getHost(context);
    }

    public static void setGestureLockEnabled(Context context, boolean enabled) {
        PreferenceUtil.setEasyLock(context, enabled);
    }
}
