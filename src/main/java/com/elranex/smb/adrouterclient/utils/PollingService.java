/*
 * Started repeatedly by the alarm from PollingUtils, each start sends one keep-alive GET to the
 * router through SettingTask, and KeepAliveCallback checks the reply. The callback and
 * PollingHandler share this instance's handler and logonReceived flag, so two logon replies within
 * one instance's lifetime trigger the move to PreLogin. Before sending, the Wi-Fi state is
 * checked, and with no connection the top activity is sent to PreDiscoveryFailed instead.
 */
package com.elranex.smb.adrouterclient.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.IBinder;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.About;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;
import com.elranex.smb.adrouterclient.ui.PreLogin;

import java.net.URISyntaxException;

public class PollingService extends Service {
	Handler handler;
	boolean logonReceived = false;
	private final String logTag = "PollingService: ";

	public PollingService() {
		// The no-argument Handler binds to the looper of the thread that constructs the service.
		handler = new PollingHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logInfo("Service:onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId){
		// Reached through the default onStartCommand on each start request; in verbose debug mode
		// no request is sent.
		if (!DebugFlags.isVerbose()) {
			requestKeepAlive();
		}
	}

	private void requestKeepAlive() {
		RequestSettings settings = new RequestSettings(this);
		try {
			String keepAliveUrl = RouterUrls.getKeepAliveUrl();
			Logger.logInfo(logTag + "keepAliveUrl: " + keepAliveUrl);
			settings.setUri(keepAliveUrl);
		} catch (URISyntaxException e1) {
			// A malformed URL is only logged; the request still goes out without that URI set.
			e1.printStackTrace();
		}
		settings.setMethod(HttpMethod.GET);
		settings.setListener(new KeepAliveCallback(this));
		if (!isNetworkConnected()) {
			Logger.logInfo(logTag + "wifi down!");
		} else {
			new SettingTask().execute(settings);
		}
	}
	
	private boolean isNetworkConnected(){
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is checked, and CONNECTING counts as connected, so mobile data
		// alone reads as disconnected.
		State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (State.CONNECTED == state || State.CONNECTING == state) {
			return true;
		} else {
			Activity activity = AdrApplication.getInstance().getTopActivity();

			if (activity == null) {
				Logger.logInfo(logTag + "to PreDiscoveryFailed,activity null");
				
			}
			// 避免在配置期间反复弹出探测失败页面
			else if (activity.getClass().getName().contains("PreDiscoveryFailed")
					|| activity.getClass().getName().contains("PreConfigFinish")) {
				Logger.logInfo(logTag + "no need to redirect! ");
			} else {
				Logger.logInfo(logTag + "to PreDiscoveryFailed");
				// Downloading dialogs on the login and about screens are dismissed before moving
				// away from them.
				if (activity.getClass().getName().contains("PreLogin"))
					((PreLogin) activity).dismissDownloadingDialog();
				if (activity.getClass().getName().contains("About"))
					((About) activity).dismissDownloadingDialog();
				Intent intent = new Intent(activity, PreDiscoveryFailed.class);
				activity.startActivity(intent);

			}
			return false;
		}
		
	}
}
