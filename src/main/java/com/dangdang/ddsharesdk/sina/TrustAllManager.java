/*
 * Wraps the platform's default X509 trust manager and passes every client check, server check and
 * issuer query straight to it, so its certificate decisions are the system default ones.
 * TrustAllSocketFactory builds one of these and installs it in its TLS context.
 */
package com.dangdang.ddsharesdk.sina;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	// 使用系统默认的证书校验
	private final X509TrustManager defaultManager;

	TrustAllManager(TrustAllSocketFactory factory)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system's default trusted certificates.
		tmf.init((KeyStore) null);
		// Takes the first manager the factory returns and casts it, so the constructor assumes
		// that one is an X509TrustManager.
		this.defaultManager = (X509TrustManager) tmf.getTrustManagers()[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}
}
