package com.lanmeto.anyshare.zfive.global;

/**
 * Default ports, the same values as ServerCodes: eacp 9999, efast 9124.
 */
public class GlobalConfig {
    public static final String DEFAULT_EACP = ServerCodes.normalCode;
    public static final String DEFAULT_EFAST = ServerCodes.alternateCode;
    public static final String defaultEfastValue = ServerCodes.alternateCode;
}
