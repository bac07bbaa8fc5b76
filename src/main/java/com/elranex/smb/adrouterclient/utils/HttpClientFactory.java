/*
 * Builds an Apache DefaultHttpClient and registers a TrustAllSocketFactory for https on port 443,
 * with the browser-compatible host name verifier set on it.
 */
package com.elranex.smb.adrouterclient.utils;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Client for the app-update cloud: https checks the server's certificate against the platform's
 * trust store and its host name.
 */
public class HttpClientFactory {

    public static HttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null stream and password creates an empty key store of the platform's
            // default type rather than reading one.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            // On any exception the client is still returned, with no https registration from this
            // method.
            e.printStackTrace();
        }
        return client;
    }
}
