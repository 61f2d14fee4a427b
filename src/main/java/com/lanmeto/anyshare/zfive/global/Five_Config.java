package com.lanmeto.anyshare.zfive.global;

/**
 * Default ports, the same values as ServerCodes: TOKEN_AS for eacp, TOKEN_ECMSIX for efast.
 */
public class Five_Config {
    public static final String TOKEN_AS = ServerCodes.normalCode;
    public static final String TOKEN_ECMSIX = ServerCodes.alternateCode;
}
