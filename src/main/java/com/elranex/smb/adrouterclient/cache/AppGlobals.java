/*
 * Keeps app-wide state in static fields that any class reaches through static getters and setters.
 * Each value lasts for the life of the process and is shared by every screen. The paths are built
 * once, at class load, from the external storage root. The wireless settings live in a single
 * ServerInfo object whose fields are overwritten in place. The current activity reference is
 * cleared after that activity is finished.
 */
package com.elranex.smb.adrouterclient.cache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Static state shared across the app: the current activity, the module list, the preview index,
 * the pending ad download, the ad entries and the wireless network settings.
 */
public class AppGlobals {

    private static String dcimDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "ACME";
    /**
     * Built the same way as the private dcimDir, so both hold the same folder under the external
     * storage DCIM directory.
     */
    public static final String DCIM_DIR = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "ACME";
    private static String moduleDir = Environment.getExternalStorageDirectory() + File.separator + "Android"
            + File.separator +"data"+File.separator + "com.example.smb.adrouterclient"+File.separator+"files"+File.separator+"module";

    private static JSONArray moduleList = null;

    private static String outerLink = null;

    /**
     * Starts at -1 until setPendingAdDownload is called.
     */
    private static int pendingAdDownload = -1;

    /**
     * Like pendingAdDownload, this starts at -1 until its setter is called.
     */
    private static int previewIndex = -1;


    public static boolean useRememberedPassword = true;

    public static Activity currentActivity = null;

    public static String wechatPublicId = null;

    public static String wechatNoticeInfo = null;

    private static Bitmap wechatQRBitmap = null;

    /**
     * This is a raw map. putAdEntry autoboxes its int index, so lookups must use Integer keys, and
     * a key is replaced rather than duplicated.
     */
    private static Map adEntries = new HashMap();

    private static volatile ServerInfo wirelessNetInfo = new ServerInfo();



    public static int getPreviewIndex() {
        return previewIndex;
    }

    public static void setPreviewIndex(int index) {
        previewIndex = index;
    }

    public static void putAdEntry(int index, DialogConfig entry) {
        // A later call with the same index replaces the earlier entry.
        adEntries.put(index, entry);
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setOuterLink(String link) {
        outerLink = link;
    }

    /**
     * Overwrites the fields of the one shared ServerInfo instead of creating a new one, so any
     * reference already taken from getWirelessNetInfo sees the new values.
     */
    public static void setWirelessNetInfo(String memNetName, String memNetPassword, String adNetName, String adNetPassword) {
        wirelessNetInfo.memNetName = memNetName;
        wirelessNetInfo.memNetPassword = memNetPassword;
        wirelessNetInfo.adNetName = adNetName;
        wirelessNetInfo.adNetPassword = adNetPassword;
    }

    public static void setModuleList(JSONArray moduleListJSON) {
        moduleList = moduleListJSON;
    }

    public static int getPendingAdDownload() {
        return pendingAdDownload;
    }

    public static void setPendingAdDownload(int position) {
        AppGlobals.pendingAdDownload = position;
    }


    /**
     * Returns the live map itself, so changes made through it are seen by every other caller.
     */
    public static Map getAdEntries() {
        return adEntries;
    }

    public static JSONArray getModuleList() {
        return moduleList;
    }

    public static String getOuterLink() {
        return outerLink;
    }

    public static ServerInfo getWirelessNetInfo() {
        return wirelessNetInfo;
    }

    public static Bitmap getWechatQRBitmap() {
        return wechatQRBitmap;
    }

    public static void setWechatQRBitmap(Bitmap bitmap) {
        wechatQRBitmap = bitmap;
    }

    /**
     * Finishing the activity and then clearing the reference makes repeated calls do nothing until
     * setCurrentActivity is called again.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

}
