/*
 * Public static non-final strings, so any assignment changes them for all readers.
 */
package com.lanmeto.anyshare.zfive.global;

public class ServerCodes {
    public static String emptyValue = "";

    public static String normalCode = "9999";

    public static String alternateCode = "9124";
}
