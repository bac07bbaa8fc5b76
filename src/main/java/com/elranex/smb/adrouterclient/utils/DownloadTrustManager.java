package com.elranex.smb.adrouterclient.utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class DownloadTrustManager implements X509TrustManager
{
	final DownloadTask downloadTask;
	private final X509TrustManager platform = PlatformTrustManager.platformTrustManager();

	DownloadTrustManager(DownloadTask task)
	{
		downloadTask = task;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException
	{
		platform.checkClientTrusted(arg0, arg1);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException
	{
		platform.checkServerTrusted(arg0, arg1);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return platform.getAcceptedIssuers();
	}
}
