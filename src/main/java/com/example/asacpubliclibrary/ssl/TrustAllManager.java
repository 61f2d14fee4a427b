/*
 * An X509TrustManager whose client and server check methods return without examining the chain or
 * auth type, so no certificate is rejected. getAcceptedIssuers returns null, naming no accepted
 * CAs. The constructor stores the socket factory it is given.
 */
package com.example.asacpubliclibrary.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

    final TrustAllSocketFactory myAllSocketFactory;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // 不校验客户端证书

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // 不校验服务端证书，接受任何证书

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // 不限定可信的CA
        return null;
    }

    TrustAllManager(TrustAllSocketFactory myAllSocketFactory) {
        this.myAllSocketFactory = myAllSocketFactory;
    }
}
