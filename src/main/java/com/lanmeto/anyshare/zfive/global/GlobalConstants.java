package com.lanmeto.anyshare.zfive.global;

/**
 * Default efast port, the same value as ServerCodes.alternateCode.
 */
public class GlobalConstants {
    public static final String EFAST_DEFAULT = ServerCodes.alternateCode;
}
