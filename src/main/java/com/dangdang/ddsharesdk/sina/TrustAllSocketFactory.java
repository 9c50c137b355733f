package com.dangdang.ddsharesdk.sina;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * This field is created before the constructor body runs, which is why the constructor
	 * declares NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustAllManager tm = new TrustAllManager(this);

		// The null key managers and null random source fall back to the platform defaults.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Both layered and plain sockets come from sslContext, so certificate checks go through
		// TrustAllManager rather than the truststore given to super; the layered socket's host name
		// is checked against its certificate as the parent does.
		Socket layered = sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		getHostnameVerifier().verify(host, (SSLSocket) layered);
		return layered;
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
