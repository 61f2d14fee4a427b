package com.lanmeto.libcommon.util;

import android.util.Log;

/**
 * Writes crash reports to the log.
 */
public class CrashLogger {

    public static void log(String tag, String message) {
        // A throwable without a message gives null here.
        Log.e(tag, String.valueOf(message));
    }

    public static void logCrash(String tag, String message) {
        log(tag, message);
    }
}
