package com.lanmeto.libcommon.zfive.util;

import android.util.Log;

/**
 * Writes crash reports to the log.
 */
public class CrashReporter {

    public static void log(String tag, String message) {
        // A throwable without a message gives null here.
        Log.e(tag, String.valueOf(message));
    }
}
