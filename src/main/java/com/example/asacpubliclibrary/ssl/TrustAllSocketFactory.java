/*
 * Subclasses Apache HttpClient's SSLSocketFactory but creates its sockets from its own TLS
 * SSLContext instead of the parent's. The context is initialised with null key managers, null
 * trust managers and a null random source, so the platform defaults apply. Sockets layered over an
 * existing connection have their host name checked before they are returned.
 */
package com.example.asacpubliclibrary.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * This initialiser runs after super(truststore) and before init. A NoSuchAlgorithmException
     * thrown by getInstance leaves the constructor, which declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket Socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(Socket, host, port,
                autoClose);
        try {
            // Uses the parent's hostname verifier. On a mismatch the socket is closed before the
            // exception is rethrown, so no open socket is left behind.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            sslSocket.close();
            throw e;
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; no host name check happens on this path.
        return sslContext.getSocketFactory().createSocket();
    }

}
