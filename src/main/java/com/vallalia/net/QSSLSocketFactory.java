/*
 * Builds TLS sockets for Apache HttpClient from its own SSLContext, which trusts the platform's
 * default certificate store. It then checks the host name with the hostname verifier inherited
 * from the parent factory. The KeyStore passed to the constructor only reaches the superclass; the
 * sockets returned here come from the separate context.
 */
package com.vallalia.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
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
     * The field initializer runs right after super(keyStore) and before the constructor body
     * initialises the context; the constructor's throws clause covers a missing TLS provider.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");


    public QSSLSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        // Server certificates are checked against the system's trusted CAs
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The cast picks the init(KeyStore) overload rather than init(ManagerFactoryParameters).
        tmf.init((KeyStore) null);
        // Null key managers mean no client certificate is offered during the handshake.
        sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b)
            throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, s, i, b);
        // A host name that does not match the certificate makes verify throw an IOException, so
        // the socket is returned only after the check passes.
        getHostnameVerifier().verify(s, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
