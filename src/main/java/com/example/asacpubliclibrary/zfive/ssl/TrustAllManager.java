/*
 * Acts as the trust manager that a TrustAllSocketFactory installs in its TLS context. Each of the
 * three X509TrustManager calls is forwarded unchanged to the platform trust manager the factory
 * built from its truststore, so a rejected chain throws the same CertificateException the platform
 * would.
 */
package com.example.asacpubliclibrary.zfive.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Validates certificate chains against the trust store of the owning factory.
class TrustAllManager implements X509TrustManager {

    /**
     * The field is read on every check rather than copied in, so the factory must have set
     * platformTrustManager before any handshake takes place.
     */
    final TrustAllSocketFactory factory;

    TrustAllManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        factory.platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        factory.platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return factory.platformTrustManager.getAcceptedIssuers();
    }
}
