/*
 * Splash screen that decides where the app starts. initData checks Wi-Fi, then runs a LoginTask to
 * find the router and check for a first login. Alongside it, a VersionCheckTask thread reads
 * packageName and currentVersionCode, which loadAppVersion sets just before. When the login task
 * reports back through RedirectCallback, redirectToNextPage reads the shared RouterState, waits
 * out the splash delay, and opens the discovery-failed, first-login, login or profile screen. On
 * the two router-found paths it also starts the polling service.
 */
package com.elranex.smb.adrouterclient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.LoginTask;
import com.elranex.smb.adrouterclient.ui.BaseActivity;
import com.elranex.smb.adrouterclient.ui.HomeAdWorker;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;
import com.elranex.smb.adrouterclient.ui.PreFirstLogin;
import com.elranex.smb.adrouterclient.ui.PreLogin;
import com.elranex.smb.adrouterclient.utils.PollingService;
import com.elranex.smb.adrouterclient.utils.PollingUtils;

public class MainActivity extends BaseActivity {
    private final String logTag = "MainActivity: ";
    String packageName;
    /**
     * Passed to PollingUtils.startPolling as the polling interval, in whatever unit that method
     * uses.
     */
    private final int pollingInterval = 30;
    private final int splashDelayMillis = 2000;
    /**
     * Stays 0 if the package lookup fails, which makes any positive server versionCode count as
     * newer in VersionCheckTask.
     */
    int currentVersionCode = 0;

    /**
     * Treats CONNECTED and CONNECTING as up. Otherwise it opens PreDiscoveryFailed as a side
     * effect before returning false, so each call made while Wi-Fi is down launches that screen.
     */
    private boolean isWifiConnected() {
        boolean connected = true;
        // CONNECTING also counts as connected.
        NetworkInfo.State wifiState = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (!(wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
            startActivity(new Intent(this, PreDiscoveryFailed.class));
            connected = false;
        }
        return connected;
    }

    /**
     * Copies the current SSID and Wi-Fi MAC address into the shared RouterState; it is called only
     * on the two paths where a router was found.
     */
    private void recordWifiInfo() {
        RouterState routerState = RouterUrls.getRouterState();
        WifiInfo wifiInfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        routerState.setSsid(wifiInfo.getSSID());
        Logger.logInfo("MainActivity: getMac: " + wifiInfo.getMacAddress());
        routerState.setMacAddress(wifiInfo.getMacAddress());
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_pre_splash);
        AdrApplication.getInstance().pushActivity(this);
        LoginTask task = new LoginTask();
        task.setListener(new RedirectCallback(this));
        // There are three cases. Wi-Fi down without verbose mode only logs, since isWifiConnected
        // has already opened PreDiscoveryFailed. Wi-Fi up starts the work, and verbose mode with
        // Wi-Fi down starts the same work.
        if (!(DebugFlags.isVerbose() || isWifiConnected())) {
            Logger.logInfo("MainActivity Wifi down");
        } else if (isWifiConnected()) {
            task.execute(new String[]{"_FIND_ROUTER", "_CHECK_FIRST"});
            Logger.logInfo("MainActivity: before check new version");
            // Must run before the thread starts, because VersionCheckTask reads packageName and
            // currentVersionCode from this activity.
            loadAppVersion();
            new Thread(new VersionCheckTask(this)).start();
        } else {
            Logger.logInfo("MainActivity: wifi down! ");
            task.execute(new String[]{"_FIND_ROUTER", "_CHECK_FIRST"});
            Logger.logInfo("MainActivity: before check new version");
            loadAppVersion();
            new Thread(new VersionCheckTask(this)).start();
        }
    }

    private void loadAppVersion() {
        try {
            Context context = AdrApplication.getInstance().getApplicationContext();
            this.packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Logger.logInfo("MainActivity: curVersionName: " + packageInfo.versionName);
            Logger.logInfo("MainActivity: curVersionCode: " + packageInfo.versionCode);
            this.currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Called when LoginTask finishes. Profile mode wins over everything else. Otherwise, no router
     * goes to PreDiscoveryFailed, and a found router goes to PreFirstLogin on a first login or in
     * trace mode, else to PreLogin. For example, routerFound=true, firstLogin=false with trace off
     * gives PreLogin.
     */
    public void redirectToNextPage() {
        RouterState state = RouterUrls.getRouterState();
        Intent intent = new Intent();
        // Verbose mode forces the router-found, not-first-login path.
        if (DebugFlags.isVerbose()) {
            state.setRouterFound(true);
            state.setFirstLogin(false);
        }
        Logger.logInfo("MainActivity: before redirect sleep");
        // Blocks the calling thread for 2000 ms before the screen is chosen.
        SystemClock.sleep(splashDelayMillis);
        if (DebugFlags.isProfile()) {
            intent.setClass(this, HomeAdWorker.class);
        } else if (!state.isRouterFound()) {
            Logger.logDebug("MainActivity: No Router Exits");
            intent.setClass(this, PreDiscoveryFailed.class);
        } else if (state.isFirstLogin() || DebugFlags.isTrace()) {
            Logger.logInfo("MainActivity: is first login redirect to PreFirstLogin");
            recordWifiInfo();
            // Both router-found paths start polling with the same interval and service; this one
            // passes the application's base context, the other passes the activity.
            PollingUtils.startPolling(AdrApplication.getInstance().getBaseContext(), pollingInterval, PollingService.class, "com.elranex.smb.adrouterclient.utils.PollingService");
            intent.setClass(this, PreFirstLogin.class);
        } else {
            Logger.logInfo("MainActivity:  not first login redirect to PreLogin");
            recordWifiInfo();
            PollingUtils.startPolling(this, pollingInterval, PollingService.class, "com.elranex.smb.adrouterclient.utils.PollingService");
            intent.setClass(this, PreLogin.class);
        }
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack once the next screen opens.
        finish();
    }
}
