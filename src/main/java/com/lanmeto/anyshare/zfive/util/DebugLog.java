/*
 * Writes info-level log lines through android.util.Log, but only while the public debugEnabled
 * flag is true.
 */
package com.lanmeto.anyshare.zfive.util;

import android.util.Log;

public class DebugLog {

    public static boolean debugEnabled = true;

    public static void logInfo(String tag, String message) {
        if (debugEnabled)
            Log.i(tag, message);
    }

}
