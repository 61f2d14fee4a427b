/*
 * Builds Apache-style TLS sockets from an SSLContext whose only trust manager is a
 * TrustAllManager. The constructor takes the first X509TrustManager that a TrustManagerFactory
 * produces for the given truststore and stores it for TrustAllManager to forward to. It then
 * initialises the context. Layered sockets are checked against the inherited hostname verifier,
 * when one is set, before they are returned.
 */
package com.example.asacpubliclibrary.zfive.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {

    /**
     * This field initializer runs before the constructor body, and its NoSuchAlgorithmException
     * passes out through the constructor's throws clause.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    final X509TrustManager platformTrustManager;

    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // The factory is initialised with the same truststore as the superclass, so both judge
        // chains against the same certificates.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(truststore);
        // platformTrustManager is assigned before the context is initialised, so no handshake can
        // reach TrustAllManager while the field is unset.
        platformTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
        TrustManager trustManager =  new TrustAllManager(this);
        // The null key managers and null SecureRandom make JSSE fall back to its defaults, and no
        // client certificate is configured here.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps the given connected socket in TLS with this class's context, not the one the
        // superclass built.
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The check runs only when a verifier is set and the result really is an SSLSocket;
        // otherwise the socket is returned without a hostname check.
        if (getHostnameVerifier() != null && sslSocket instanceof SSLSocket) {
            try {
                getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
            } catch (IOException e) {
                // Closing before rethrowing stops a socket whose host did not match from being
                // left open.
                sslSocket.close();
                throw e;
            }
        }
        return sslSocket;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) throws KeyStoreException {
        // The first X509TrustManager in array order wins; any others are ignored.
        for (TrustManager manager : trustManagers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Throwing here makes the constructor fail rather than leave platformTrustManager unset.
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same context, and no hostname check runs at this
        // point.
        return sslContext.getSocketFactory().createSocket();
    }

}
