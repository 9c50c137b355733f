/*
 * Implements X509TrustManager with empty checks, so no client or server chain is rejected, and
 * getAcceptedIssuers returns null.
 */
package com.dangdang.zframework.network.request;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts every certificate.
 */
final class TrustAllManager implements X509TrustManager{
    final TrustAllSocketFactory socketFactory;
    TrustAllManager(TrustAllSocketFactory socketFactory){
        this.socketFactory = socketFactory;
    }
    @Override
    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) {
    }
    /**
     * A trust manager accepts a chain by returning without throwing, so every chain passes here.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) {
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
