package com.elranex.smb.adrouterclient.cache;

/**
 * Holds the four values written by AppGlobals.setServerInfo.
 */
public class ServerInfo {
    public String appId;
    public String appKey;
    public  String appSecret;
    public String serverUrl;
}
