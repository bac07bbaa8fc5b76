package com.elranex.smb.adrouterclient.cache;

import android.content.Context;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Options for one HTTP request. Defaults are POST, no retries, no cache, no listener and a 5000 ms
 * timeout.
 */
public class RequestSettings {
    private final String logTag = "AdRouterSettingBean: ";
    private URI uri;
    private int retries = 0;
    private Map params = new HashMap();
    private boolean useCache = false;
    private boolean secure = false;
    private boolean cancelable = false;
    private boolean ignoreErrors = false;
    private Map headers = new HashMap();
    private Context context = null;
    private boolean timedOut = false;
    private int attempts = 0;

    private HttpMethod method = HttpMethod.POST;
    /**
     * Fixed at 5000 ms (5 seconds), with no setter.
     */
    private final int timeoutMillis = 5000;
    private ResultCallback listener = null;

    public RequestSettings(Context context) {
        this.context = context;
    }

    public Context getContext () {
        return context;
    }

    public void setRetries(int count) {
        this.retries = count;
    }


    public void setMethod(HttpMethod method) {
        this.method = method;
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * A malformed URL throws URISyntaxException and leaves the previous uri unchanged.
     */
    public void setUri(String url) throws URISyntaxException {
        uri = new URI(url);
    }

    /**
     * Stores ints as their decimal string, e.g. 42 becomes "42".
     */
    public void putParam(String key, int value) {
        putParam(key,String.valueOf(value));
    }

    public void putParam(String key, Object value) {
        params.put(key,value);
    }
    /**
     * Replaces the whole map and keeps the caller's map itself, so later changes to it show up
     * here.
     */
    public void setHeaders(Map newHeaders) {
        headers = newHeaders;
    }

    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public void setUseCache(boolean cache) {
        useCache = cache;
    }

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public Map getParams() {
        return params;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }


    public URI getUri() {
        return uri;
    }

    public void setTimedOut(boolean timedOut) {
        Logger.logInfo("AdRouterSettingBean: setTimeOut");
        this.timedOut = timedOut;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isSecure() {
        return secure;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * Becomes false again after setListener(null).
     */
    public boolean hasListener() {
        return listener != null;
    }

    public ResultCallback getListener() {
        return listener;
    }


    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public int getRetries() {
        return retries;
    }
}
