/*
 * Sends one RequestSettings through an AdRouterSetting on a background thread, repeating polling
 * requests until success or stop(). It then routes the outcome on the UI thread. If the router
 * answered with its logon page, the user is sent to PreLogin instead of the callback; otherwise
 * the callback gets the bean once.
 */
package com.elranex.smb.adrouterclient.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.AdRouterSetting;
import com.elranex.smb.adrouterclient.ui.PreLogin;

public class SettingTask extends AsyncTask<RequestSettings, Integer, RequestSettings> {
    private AdRouterSetting configurator;
    private ResultCallback listener = null;
    /**
     * Volatile so that stop() on the UI thread is seen by the worker loop. The loop checks it only
     * before each send, so a sleep in progress still completes.
     */
    private volatile boolean cancelled = false;

    protected RequestSettings runSetting(RequestSettings... settings) {
        Logger.logInfo("SettingService: in doInBackground! ");
        // Exactly one bean is accepted. Zero or several return null, which deliver logs without
        // calling the listener.
        if (settings.length != 1) {
            Logger.logInfo("SettingService, more than one AdRouterSetting param,not allowed");
            return null;
        }
        RequestSettings bean = settings[0] ;
        try {
            configurator = new AdRouterSetting(bean) ;
            Logger.logInfo("SettingService: before setting start");
            // A bean already marked successful sends nothing. The sleep follows every send, so a
            // polling bean that succeeds on its third send is sent three times and sleeps three
            // intervals.
            while (!bean.isSuccess() && !cancelled) {
                configurator.sendRequest();
                // only polling requests repeat after sleeping
                if (bean.isPolling()) {
                    Logger.logInfo("SettingService: this is polling service");
                    SystemClock.sleep(bean.getPollIntervalMillis());
                } else
                    break;
            }
        } catch (Exception ex) {
            // Any exception ends the attempts, but the bean is still returned, so the listener
            // still receives it.
            Logger.logInfo("SettingService: Exception");
            ex.printStackTrace();
        }
        if (cancelled) settings[0].setCancelled(true);
        return bean;
    }

    public void stop(){
        Logger.logInfo("SettingService: exit");
        this.cancelled = true;
    }

    protected void deliver(RequestSettings result) {
        if (listener != null) {
            if (result == null) {
                Logger.logInfo("SettingService, onPostExecute rx null bean! ");
            } else if (result.isLogonPageReceived()) {
                Logger.logInfo("SettingService: rx logon, about to Prelogin");
                Toast.makeText(result.getContext(),R.string.g_about_to_prelogin,Toast.LENGTH_LONG).show();
                AdrApplication app = AdrApplication.getInstance();
                Activity curr = app.getTopActivity();
                // Compares the top activity's class name so a second PreLogin is not stacked. On
                // this path the listener is neither called nor cleared.
                boolean hasLogon = curr.getClass().getName().equals(PreLogin.class.getName());
                if (!hasLogon) {
                    result.getContext().startActivity(new Intent(result.getContext(),
                            PreLogin.class));
                }
            } else {
                listener.onResult(result);
                listener = null;
            }
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected RequestSettings doInBackground(RequestSettings... args) {
        return runSetting(args);
    }

    @Override
    protected void onPostExecute(RequestSettings result) {
        deliver(result);
    }
}
