/*
 * Carries the inputs of one HTTP request: the URI, method, parameters, context, timeout choice and
 * listener. It also has setters and getters for the outcome: return code, success, logon-page flag
 * and response values. The object is plain mutable state with no request logic of its own.
 */
package com.elranex.smb.adrouterclient.cache;

import android.content.Context;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Options and outcome of one HTTP request. Defaults are POST, no listener and a 5000 ms polling
 * interval.
 */
public class RequestSettings {
    /**
     * Used only as the prefix of the log line in setLongTimeout.
     */
    private final String logTag = "AdRouterSettingBean: ";
    private URI uri;
    private int retCode = 0;
    private Map params = new HashMap();
    private boolean success = false;
    private boolean polling = false;
    private boolean cancelled = false;
    private boolean logonPageReceived = false;
    private Map responseValues = new HashMap();
    private Context context = null;
    private boolean longTimeout = false;
    private int attempts = 0;

    private HttpMethod method = HttpMethod.POST;
    private final int pollIntervalMillis = 5000;
    private ResultCallback listener = null;

    public RequestSettings(Context context) {
        this.context = context;
    }

    public Context getContext () {
        return context;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }


    public void setMethod(HttpMethod method) {
        this.method = method;
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * The URI constructor parses the string. On a syntax error the exception propagates before
     * assignment, so the previous uri is kept.
     */
    public void setUri(String url) throws URISyntaxException {
        uri = new URI(url);
    }

    /**
     * Stores the int as its decimal string, so putParam("n", 5) and putParam("n", "5") leave the
     * same value. Either form replaces an existing key.
     */
    public void putParam(String key, int value) {
        putParam(key,String.valueOf(value));
    }

    public void putParam(String key, Object value) {
        params.put(key,value);
    }
    /**
     * Replaces the map reference rather than merging, so entries of the earlier map are no longer
     * returned by getResponseValues.
     */
    public void setResponseValues(Map newValues) {
        responseValues = newValues;
    }

    public void setLogonPageReceived(boolean logonPageReceived) {
        this.logonPageReceived = logonPageReceived;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isLogonPageReceived() {
        return logonPageReceived;
    }

    public Map getResponseValues() {
        return responseValues;
    }

    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    public Map getParams() {
        return params;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    public URI getUri() {
        return uri;
    }

    /**
     * Logs before storing the flag, whichever value is passed.
     */
    public void setLongTimeout(boolean longTimeout) {
        Logger.logInfo(logTag + "setTimeOut");
        this.longTimeout = longTimeout;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isPolling() {
        return polling;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * True only after setListener has been given a non-null callback.
     */
    public boolean hasListener() {
        return listener != null;
    }

    public ResultCallback getListener() {
        return listener;
    }


    /**
     * Always 5000, because the field is final and has no setter.
     */
    public int getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    public boolean isLongTimeout() {
        return longTimeout;
    }

    public int getRetCode() {
        return retCode;
    }
}
