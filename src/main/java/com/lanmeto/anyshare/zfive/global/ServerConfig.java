package com.lanmeto.anyshare.zfive.global;

/**
 * Default ports, the same values as ServerCodes: eacp 9999, efast 9124.
 */
public class ServerConfig {
    public static final String DEFAULT_EACP_PORT = ServerCodes.normalCode;
    public static final String DEFAULT_EFAST_PORT = ServerCodes.alternateCode;
}
