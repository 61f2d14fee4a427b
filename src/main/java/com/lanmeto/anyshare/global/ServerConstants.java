/*
 * Mutable static defaults: an empty host plus the http and https port strings.
 */
package com.lanmeto.anyshare.global;

/**url获得*/
public class ServerConstants {
    public static String host = "";
    public static String httpPort = "9999";
    public static String httpsPort = "9124";
}
