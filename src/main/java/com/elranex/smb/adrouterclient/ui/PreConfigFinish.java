/*
 * Shows the member and advertising network names and passwords passed in as intent extras once
 * setup ends, and lets the user move on to PreLogin only if the phone's current Wi-Fi matches.
 * initData reads the extras before fillInfoViews writes them into the views, so the fields are set
 * before they are shown. On the bottom button, checkWifiStatus compares the connected SSID with
 * both names and with the router state's SSID. If that fails, it falls back to recheckWifiStatus,
 * which also accepts the quoted form. Each failing branch leaves a message resource in
 * errorStringRes for onBottomBtnClick to toast. The Back key opens a yes/no exit dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.config.RouterUrls;

public class PreConfigFinish extends BottomButtonActivity{
	
	/**
	 * Filled from intent extras; any of them is null when its extra is absent or there is no
	 * intent, and that null is passed as is to the views and to the SSID comparisons.
	 */
	private String memNetName, memNetPasswd, adNetName, adNetPasswd;
	private TextView memNetNameView, memNetPasswdView, adNetNameView, adNetPasswdView;
	private WifiManager wifiManager;
	/**
	 * Message resource written by the two wifi checks on their failing branches and read by
	 * onBottomBtnClick for its toast.
	 */
	private int errorStringRes;
	private final String logTag3 = "PreConfigFinish: ";
	
	
	@Override
	protected void initData() {
		
		setTitleRes(R.string.g_net_setting_finish);
		showApplyButton();
		setLeftButtonHidden(true);
		// Extras are read before the views are bound, and fillInfoViews at the end needs both
		// steps done.
		readIntentExtras();
		
		adNetNameView = (TextView)findViewById(R.id.pre_cfg_finish_wl_advnet_name);
		adNetPasswdView = (TextView)findViewById(R.id.pre_cfg_finish_wl_advnet_passwd);
		memNetNameView = (TextView)findViewById(R.id.pre_cfg_finish_wl_memnet_name);
		memNetPasswdView = (TextView)findViewById(R.id.pre_cfg_finish_wl_memnet_passwd);
		
		((TextView)findViewById(R.id.mem_wl_net_name_txt)).setText(
				getStringRes(R.string.pre_wlsetting_network_name) + ":");
		((TextView)findViewById(R.id.mem_wl_net_passwd_txt)).setText(
				getStringRes(R.string.pre_wlsetting_wifi_pwd) + ":");
		((TextView)findViewById(R.id.ad_wl_net_name_txt)).setText(
				getStringRes(R.string.pre_wlsetting_network_name) + ":");
		((TextView)findViewById(R.id.ad_wl_net_passwd_txt)).setText(
				getStringRes(R.string.pre_wlsetting_wifi_pwd) + ":");
		
		// Fill in the info view
		fillInfoViews();
	}
	

	@Override
	protected int getLayoutId() {
		return (R.layout.activity_pre_configfinish);
	}
	
	// Displays the exit-app dialog with two buttons, allowing the user to cancel
	// the exit operation or confirm it.
	private void showExitDialog( int keyCode, KeyEvent event) {

		// The dialog is shown before its window content is replaced, since AlertDialog installs
		// its own layout when first shown and would override an earlier setContentView.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.widget_dlg_exitapp_alert);
		
		// Both buttons are looked up on the dialog's window, not the activity, because they live
		// in the dialog layout.
		View noButton = window.findViewById(R.id.dlg_exit_alert_no_btn);
		noButton.setOnClickListener(new ConfigFinishDismissListener(this, dialog));
		
		View yesButton = window.findViewById(R.id.dlg_exit_alert_yes_btn);
		yesButton.setOnClickListener(new ConfigFinishExitListener(this, dialog));
	}
	
	private void readIntentExtras(){
		Intent i = getIntent();
		if(null != i){
			Logger.logInfo(logTag3 + "get string extra");
			memNetName = i.getStringExtra("mem_net_name");
			memNetPasswd = i.getStringExtra("mem_net_passwd");
			adNetName = i.getStringExtra("ad_net_name");
			adNetPasswd = i.getStringExtra("ad_net_passwd");
		}
	}
	
	private void fillInfoViews(){
		adNetNameView.setText(adNetName);
		// A null or empty password shows the no-password text instead of a blank field; the
		// network name gets no such substitute and is set as received.
		if(null == adNetPasswd || adNetPasswd.equals("")){
			adNetPasswdView.setText(R.string.info_no_passwd);
		} else {
			adNetPasswdView.setText(adNetPasswd);
		}
		memNetNameView.setText(memNetName);
		if(null == memNetPasswd || memNetPasswd.equals("")){
			memNetPasswdView.setText(R.string.info_no_passwd);
		} else {
			memNetPasswdView.setText(memNetPasswd);
		}
	}
	
	private boolean checkWifiStatus(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo;
		String currentSsid;
		
		Logger.logInfo(logTag3 + "checkWifiStatus");
		
		wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo.getState();
		// CONNECTING counts as being on Wi-Fi, so a link that is still associating passes and its
		// SSID is compared right away.
		if(wifi == State.CONNECTED || wifi == State.CONNECTING) {
			wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			currentSsid = info.getSSID();
			
			Logger.logInfo(logTag3 + "checkWifiStatus, currentSsid: " + currentSsid);
			
			// A match on any of the three names passes; String.equals returns false against a null
			// name, so a missing extra never matches.
			if(currentSsid == null){
				Logger.logInfo(logTag3 + "currentSsid = null");
				return false;
			} else if(currentSsid.equals(memNetName) 
					|| currentSsid.equals(adNetName) 
					|| currentSsid.equals(RouterUrls.getRouterState().getSsid())){
				return true;
			} else {
				Logger.logInfo(logTag3 + "SSID ERROR");
				Logger.logInfo(logTag3 + "checkWifiStatus, wlMemNetString: " + memNetName);
				Logger.logInfo(logTag3 + "checkWifiStatus, wlAdNetString: " + adNetName);
				Logger.logInfo(logTag3 + "checkWifiStatus, RouterSsid: " + RouterUrls.getRouterState().getSsid());
				Logger.logInfo(logTag3 + "checkWifiStatus,currentSsid: " + currentSsid);
				
				// Set before the second attempt; recheckWifiStatus overwrites it when it fails
				// too, and it goes unread when the recheck succeeds.
				errorStringRes = R.string.g_wrong_wifi;
				if (recheckWifiStatus())
					return true; // the SSID may be reported in quotes
				else
					return false;
			}
		} else {
			// Not being connected at all gives a different message from being on the wrong
			// network.
			errorStringRes = R.string.g_connect_wifi_alert;
			return false;
		}
	}
	
	// second check that also accepts the network names wrapped in quotes
	private boolean recheckWifiStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo;
		String currentSsid;
		
		Logger.logInfo(logTag3 + "reCheckWifiStatus");
		wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo.getState();
		if(wifi == State.CONNECTED || wifi == State.CONNECTING) {
			wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			currentSsid = info.getSSID().toString();
			
			Logger.logInfo(logTag3 + "reCheckWifiStatus, currentSsid: " + currentSsid);
			
			// Example: with memNetName Home and the system reporting "Home" wrapped in double
			// quotes, plain equals fails and the quoted comparison here matches; the quoted forms
			// are tried only for the two intent names, not for the router state's SSID.
			if(currentSsid == null){
				Logger.logInfo(logTag3 + "currentSsid = null");
				return false;
			} else if(currentSsid.equals(memNetName) || currentSsid == memNetName
					|| currentSsid.equals(adNetName) 
					|| currentSsid.equals(RouterUrls.getRouterState().getSsid())
					|| currentSsid.equals("\"" + memNetName + "\"")
					|| currentSsid.equals("\"" + adNetName + "\"")){
				return true;
			} else {
				Logger.logInfo(logTag3 + "SSID ERROR");
				Logger.logInfo(logTag3 + "reCheckWifiStatus, wlMemNetString: " + memNetName);
				Logger.logInfo(logTag3 + "reCheckWifiStatus, wlAdNetString: " + adNetName);
				Logger.logInfo(logTag3 + "reCheckWifiStatus, RouterSsid: " + RouterUrls.getRouterState().getSsid());
				Logger.logInfo(logTag3 + "reCheckWifiStatus,currentSsid: " + currentSsid);
				
				errorStringRes = R.string.g_wrong_wifi;
				return false;
			}
		} else {
			errorStringRes = R.string.g_connect_wifi_alert;
			return false;
		}
	}

	/**
	 * A failed check shows the stored error and stays here. On success,
	 * AppGlobals.useRememberedPassword is cleared before PreLogin starts, and this activity is not
	 * finished.
	 */
	@Override
	public void onBottomBtnClick(View v) {
		// A failing check only toasts and returns, so the user can switch networks and press
		// again.
		if(false == checkWifiStatus()){
			Toast.makeText(this, errorStringRes , Toast.LENGTH_LONG).show();
			return;
		}
		AppGlobals.useRememberedPassword = false;
		Intent i = new Intent(this, PreLogin.class);
		startActivity(i);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Logger.logInfo(logTag3 + "onKeyDown: keyCode -- " + keyCode);
	
		// Only Back triggers an action; Menu is only logged, and other keys fall through the
		// switch untouched.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			Logger.logInfo(logTag3 + "KeyEvent.KEYCODE_BACK");
			// show the exit app dialog
			showExitDialog(keyCode, event);
			break;
		case KeyEvent.KEYCODE_MENU:
			Logger.logInfo(logTag3 + "KeyEvent.KEYCODE_MENU");
			break;
		}

		return false;
	}
	
	
	
	
}
