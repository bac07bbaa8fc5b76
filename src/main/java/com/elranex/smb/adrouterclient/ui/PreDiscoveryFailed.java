/*
 * Shown when router discovery did not succeed. Three result lines are colored to point at the
 * likely cause, based on the Wi-Fi state, and the quit and retry buttons take listeners from
 * separate classes. startRouterSearch runs a LoginTask with the find-router and check-first
 * commands when Wi-Fi is connected or debug mode is on. Otherwise it re-enables the retry button
 * and recolors the lines. navigateAfterFound reads the shared router state and opens either the
 * first-login screen or the normal login screen.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.LoginTask;

public class PreDiscoveryFailed extends BaseActivity {

	private final String logTag = "PreDiscoveryFailed: ";
	private TextView resultText1, resultText2, resultText3;
	/**
	 * Package-visible and null until initData binds it; the fallback branch of startRouterSearch
	 * dereferences it, so that path needs initData to have run.
	 */
	Button retryButton = null;

	private void updateResultColors() {
		resultText1.setTextColor(getResources().getColor(R.color.g_white));
		resultText2.setTextColor(getResources().getColor(R.color.g_white));
		resultText3.setTextColor(getResources().getColor(R.color.g_white));
		
		if (!isWifiEnabled()) { // wifi not on
			Logger.logInfo(logTag + "wifi not on");
			resultText2.setTextColor(getResources().getColor(
					R.color.font_color_fzlantinghei));
			resultText3.setTextColor(getResources().getColor(
					R.color.font_color_fzlantinghei));
		} else if (!isWifiConnected()) { // wifi not connected
			Logger.logInfo(logTag + " wifi not connected");
			resultText1.setTextColor(getResources().getColor(
					R.color.font_color_fzlantinghei));
			resultText3.setTextColor(getResources().getColor(
					R.color.font_color_fzlantinghei));
		} else { // wifi connected, but not to the ad router
			Logger.logInfo(logTag + "wifi not connected to ad router");
			resultText1.setTextColor(getResources().getColor(
					R.color.font_color_fzlantinghei));
			resultText2.setTextColor(getResources().getColor(
					R.color.font_color_fzlantinghei));
		}
	}

	final void startRouterSearch() {
		
		// The debug flag skips the connection check, so the search runs even without Wi-Fi.
		if(isWifiConnected() || DebugFlags.isDebug()) {
		    LoginTask loginTask = new LoginTask();
		    loginTask.setListener(new DiscoveryFailedCallback(this));
		    loginTask.execute("_FIND_ROUTER", "_CHECK_FIRST");
		} else {
			Toast.makeText(this, R.string.g_error_wifi, Toast.LENGTH_SHORT).show();
			retryButton.setEnabled(true);
			retryButton.setText(R.string.g_retry);
			updateResultColors();
		}
	}
	
	private boolean isWifiEnabled() {
		return ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.isWifiEnabled();
	}

	private boolean isWifiConnected() {
		NetworkInfo wifiInfo;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo.getState();
		
		// CONNECTING counts as connected, so a search can start while the link is still
		// associating.
		if(wifi == State.CONNECTED || wifi == State.CONNECTING) {
			Logger.logInfo(logTag + "checkWifiStatus connected");
			return true;
		} else {
			Logger.logInfo(logTag + "checkWifiStatus not connected");
			return false;
		}
	}

	@Override
	protected void initData() {
		// Unlike the bottom-button screens, this one sets its own layout here before binding
		// views.
		setContentView(R.layout.activity_pre_discovery_failed);
		AdrApplication.getInstance().pushActivity(this);
		
		resultText1 = (TextView) findViewById(R.id.discover_failed_rz_1);
		resultText2 = (TextView) findViewById(R.id.discover_failed_rz_2);
		resultText3 = (TextView) findViewById(R.id.discover_failed_rz_3);
		
		View quitButton = findViewById(R.id.btn_quit);
		quitButton.setOnClickListener(new DiscoveryFailedExitListener(this));
		
		retryButton = (Button) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new DiscoveryFailedRetryListener(this));
	
		updateResultColors();
	}

	/**
	 * If no router was found, only a toast is shown and the screen stays. Otherwise
	 * the first-login flag picks PreFirstLogin or PreLogin, and finish keeps Back from returning
	 * here.
	 */
	public void navigateAfterFound() {
		RouterState routerState = RouterUrls.getRouterState();
		
		if (!routerState.isRouterFound()) {
			Logger.logDebug("No Router Exits");
			
			Toast.makeText(this, R.string.pre_disFailed_str, Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			if (routerState.isFirstLogin()) {
				intent.setClass(this, PreFirstLogin.class);
			} else {
				intent.setClass(this, PreLogin.class);
			}
			startActivity(intent);
			finish();
		}
	}
}
