/*
 * Supplies the trust manager that DownloadTask puts into its TLS context: client checks, server
 * checks and accepted-issuer queries all go to the delegate, so a CertificateException it throws
 * fails the handshake.
 */
package com.elranex.smb.adrouterclient.utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager2 implements X509TrustManager
{
	final DownloadTask downloadTask;
	/**
	 * The delegate is fetched once, when the instance is built.
	 */
	private final X509TrustManager platform = TrustAllManager.platformTrustManager();

	TrustAllManager2(DownloadTask task)
	{
		downloadTask = task;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return platform.getAcceptedIssuers();
	}
}
