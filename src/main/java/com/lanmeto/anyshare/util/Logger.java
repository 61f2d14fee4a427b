/*
 * Writes info-level log lines through android.util.Log only while the public static enabled flag
 * is true.
 */
package com.lanmeto.anyshare.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

}
