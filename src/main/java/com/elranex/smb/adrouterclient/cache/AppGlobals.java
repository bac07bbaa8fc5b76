package com.elranex.smb.adrouterclient.cache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Static state shared across the app: the current activity, the module list and index, the retry
 * count, request callbacks and the wireless network settings.
 */
public class AppGlobals {

    private static String dcimDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "ACME";
    public static final String DCIM_DIR = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "ACME";
    private static String moduleDir = Environment.getExternalStorageDirectory() + File.separator + "Android"
            + File.separator +"data"+File.separator + "com.example.smb.adrouterclient"+File.separator+"files"+File.separator+"module";

    private static JSONArray moduleList = null;

    private static String currentModule = null;

    /**
     * Starts at -1 until setRetryCount is called.
     */
    private static int retryCount = -1;

    private static int moduleIndex = -1;


    public static boolean enabled = true;

    public static Activity currentActivity = null;

    public static String wechatPublicId = null;

    public static String wechatNoticeInfo = null;

    private static Bitmap wechatQRBitmap = null;

    private static Map callbacks = new HashMap();

    /**
     * volatile covers only the reference; the fields of the object it points to are plain fields
     * written one at a time.
     */
    private static volatile WirelessNetInfo wirelessNetInfo = new WirelessNetInfo();



    public static int getModuleIndex() {
        return moduleIndex;
    }

    public static void setModuleIndex(int index) {
        moduleIndex = index;
    }

    public static void addCallback(int requestId, AdEntry config) {
        // A later call with the same requestId replaces the earlier config.
        callbacks.put(requestId, config);
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setCurrentModule(String current) {
        currentModule = current;
    }

    public static void setWirelessNetInfo(String memNetName, String memNetPassword, String adNetName, String adNetPassword) {
        wirelessNetInfo.memNetName = memNetName;
        wirelessNetInfo.memNetPassword = memNetPassword;
        wirelessNetInfo.adNetName = adNetName;
        wirelessNetInfo.adNetPassword = adNetPassword;
    }

    public static void setModuleList(JSONArray moduleListJSON) {
        moduleList = moduleListJSON;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retry) {
        AppGlobals.retryCount = retry;
    }


    /**
     * Returns the live map, not a copy.
     */
    public static Map getCallbacks() {
        return callbacks;
    }

    public static JSONArray getModuleList() {
        return moduleList;
    }

    public static String getCurrentModule() {
        return currentModule;
    }

    public static WirelessNetInfo getWirelessNetInfo() {
        return wirelessNetInfo;
    }

    public static Bitmap getWechatQRBitmap() {
        return wechatQRBitmap;
    }

    public static void setWechatQRBitmap(Bitmap bitmap) {
        wechatQRBitmap = bitmap;
    }

    /**
     * Does nothing when no activity is set. The reference is cleared after finish, so a second
     * call is also a no-op.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

}
