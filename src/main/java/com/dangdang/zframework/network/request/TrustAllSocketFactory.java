/*
 * Extends HttpClient's SSLSocketFactory so that its sockets come from a TLS SSLContext. That
 * context's trust managers come from the platform's default TrustManagerFactory algorithm, loaded
 * with the given KeyStore. Both createSocket overrides use that context, and the layered one also
 * runs the inherited hostname verifier.
 */
package com.dangdang.zframework.network.request;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory {

    /**
     * Runs before the constructor body, which calls init on it; getInstance may throw
     * NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        TrustManager[] tms = tmf.getTrustManagers();
        sslContext.init(null, tms, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // verify throws an IOException when the host does not match the certificate, so no socket
        // is returned in that case.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
