/*
 * Implements X509TrustManager by forwarding every check and the accepted-issuer list to the
 * platform's default trust manager, so certificates are judged against the system trust store and
 * its exceptions propagate unchanged.
 */
package com.elranex.smb.adrouterclient.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	/**
	 * Set before the constructor body runs, so a setup failure surfaces as an
	 * IllegalStateException from construction.
	 */
	private final X509TrustManager platform = platformTrustManager();

	TrustAllManager(TrustAllSocketFactory factory) {
		this.factory = factory;
	}

	// the platform's default trust manager (its default trust store)
	static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			// Takes the first manager the factory returns and casts it to X509TrustManager.
			return (X509TrustManager) tmf.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		platform.checkClientTrusted(cert, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		platform.checkServerTrusted(cert, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}
}
