/*
 * Extends the Apache SSLSocketFactory so that sockets come from a TLS context built on the
 * platform's default trust managers, while keeping the parent's hostname verifier. Layered sockets
 * are checked against the requested host before they are returned.
 */
package com.vallalia.yacca.sdk.common.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class QSSLSocketFactory extends SSLSocketFactory {

    /**
     * Field initialisers run before the rest of the constructor body, so the context already
     * exists when init is called there.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public QSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // verify server certificates against the platform's default trust store
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform default trust store, not the
        // truststore argument handed to super.
        trustManagerFactory.init((KeyStore) null);
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Throws if the certificate does not match the host, so a mismatched socket is never
        // returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same TLS context.
        return sslContext.getSocketFactory().createSocket();
    }
}
