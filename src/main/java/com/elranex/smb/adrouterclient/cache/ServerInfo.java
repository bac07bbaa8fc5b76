package com.elranex.smb.adrouterclient.cache;

/**
 * Holds the four values written by AppGlobals.setWirelessNetInfo.
 */
public class ServerInfo {
    public String memNetName;
    public String memNetPassword;
    public  String adNetName;
    public String adNetPassword;
}
