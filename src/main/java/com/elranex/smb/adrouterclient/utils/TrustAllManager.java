package com.elranex.smb.adrouterclient.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;

	TrustAllManager(TrustAllSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType) {

	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) {

	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
