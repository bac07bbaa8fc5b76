package com.elranex.smb.adrouterclient.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager2 implements X509TrustManager
{
	final DownloadTask downloadTask;

	TrustAllManager2(DownloadTask task)
	{
		downloadTask = task;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1)
	{
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1)
	{

	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return null;
	}
}
