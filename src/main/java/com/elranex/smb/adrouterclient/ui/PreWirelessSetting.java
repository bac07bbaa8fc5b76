/*
 * Runs the wireless setup step that PreWanSetting opens, with name and password inputs for two
 * networks: netName/netPassword and adNet/adPassword. initData looks up the views and starts a GET
 * of the router's wireless settings, whose result goes to PreWirelessSettingFillCallback. It then
 * aligns the inputs and gives each one its own filter. The class also offers SSID, hex and
 * connection checks, and openConfigFinish hands four final values to PreConfigFinish. The bottom
 * button stays disabled, with the progress bar showing, from the fetch until enableBottomButton is
 * called.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;

public class PreWirelessSetting extends BottomButtonActivity {

	RichEditTextView adNetInput = null;
	RichEditTextView netNameInput = null;
	RichEditTextView netPasswordInput = null;
	RichEditTextView adPasswordInput = null;

	private WifiManager wifiManager;

	Context context = this;

	private ProgressBar progressBar;
	private Button submitButton;

	private final String logTag = "PreWirelessSetting: ";

	private String pendingNetName = null;
	private String pendingNetPassword = null;

	/**
	 * The first pair of arguments travels under the mem_net_* keys and the second under ad_net_*;
	 * PreConfigFinish must read the same keys.
	 */
	final void openConfigFinish(String memNetName, String memNetPasswd,
			String adNetName, String adNetPasswd) {
		Intent intent = new Intent();
		intent.setClass(this, PreConfigFinish.class);
		intent.putExtra("mem_net_name", memNetName);
		intent.putExtra("mem_net_passwd", memNetPasswd);
		intent.putExtra("ad_net_name", adNetName);
		intent.putExtra("ad_net_passwd", adNetPasswd);
		startActivity(intent);
	}

	// Only the names are logged: the values carry the wireless passwords.
	void logMap(Map iMap) {
		Iterator iter = iMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Logger.logInfo(String.valueOf(key));
		}
	}

	/**
	 * Gives all four inputs the same left alignment and rich_edit_padding start padding.
	 */
	private void setupTextViews() {
		netNameInput.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		netNameInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding),
				0, 0, 0);
		netPasswordInput.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		netPasswordInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding),
				0, 0, 0);
		adNetInput.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		adNetInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding),
				0, 0, 0);
		adPasswordInput.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		adPasswordInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding),
				0, 0, 0);
	}

	@SuppressLint({ "NewApi" })
	private void fetchWirelessSettings() {
		// The button is disabled before the request is built and is re-enabled only by a later
		// enableBottomButton call, which this method does not make.
		disableBottomButton();
		RequestSettings task = new RequestSettings(context);
		Logger.logInfo("PreWirelessSetting: getWifiMacAddr");
		try {
			// A bad URL is only printed, and the request is still sent.
			task.setUri(RouterUrls.getWirelessSetUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		task.setMethod(HttpMethod.GET);
		SettingTask settingTask = new SettingTask();
		settingTask.setListener(new PreWirelessSettingFillCallback(this));
		// THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks instead of queuing
		// it behind them on the default serial executor.
		settingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new RequestSettings[] { task });
	}

	/**
	 * Accepts only 0-9, a-f and A-F, so 1aF passes and g1 fails. Length is not checked, and an
	 * empty string has nothing to reject, so it returns true.
	 */
	boolean isHexString(String hexStr) {
		char[] hexChars = hexStr.toCharArray();
		for (char c : hexChars) {
			if (!((c >= '0') && (c <= '9') || (c >= 'a') && (c <= 'f') || (c >= 'A') && (c <= 'F'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null unless Wi-Fi is connected or connecting. The double quotes the platform puts
	 * around a UTF-8 SSID are removed.
	 */
	final String getConnectedSsid() {
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Logger.logInfo("PreWirelessSetting: reCheckWifiStatus");
		NetworkInfo.State wifiState = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		String ssid = null;
		if ((wifiState == NetworkInfo.State.CONNECTED)
				|| (wifiState == NetworkInfo.State.CONNECTING)) {
			// wifiManager is set only on this path, so the field stays null until a call finds
			// Wi-Fi connected or connecting.
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			ssid = wifiManager.getConnectionInfo().getSSID();
		}
		// Quotes are removed only when both ends have one: a name wrapped in quotes loses them,
		// and an unquoted name is returned unchanged.
		return ssid == null ? null : ssid.replaceAll("^\"(.*)\"$", "$1");
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.g_net_wlsetting);
		adNetInput = ((RichEditTextView) findViewById(R.id.pre_wlsetting_ad_net));

		netNameInput = ((RichEditTextView) findViewById(R.id.pre_wlsetting_net_name));
		netPasswordInput = ((RichEditTextView) findViewById(R.id.pre_wlsetting_net_passwd));
		adPasswordInput = ((RichEditTextView) findViewById(R.id.pre_wlsetting_ad_passwd));

		progressBar = ((ProgressBar) findViewById(R.id.pre_wireless_setting_time_sync_progress_bar));
		submitButton = ((Button) findViewById(R.id.prewireless_bottom_btn));
		// progressBar must be looked up before this call, since fetchWirelessSettings calls
		// disableBottomButton, which uses it.
		fetchWirelessSettings();
		setupTextViews();
		// Each input gets a separate filter class: two for the name fields and two for the
		// password fields.
		netNameInput.setFilter(new OfficeSsidValidator(this));
		adNetInput.setFilter(new GuestSsidValidator(this));
		netPasswordInput.setFilter(new WirelessPasswordValidator(this));
		adPasswordInput.setFilter(new GuestPasswordValidator(this));
		submitButton.setOnClickListener(new PreWirelessSettingClickListener(
				this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_wirelesssetting;
	}

	/**
	 * Stops at the first of + # & = | < > ^. For example, a&b returns true and an empty string
	 * returns false.
	 */
	protected boolean containsSpecialChar(String iSsidValue) {
		boolean result = false;
		char[] chars = iSsidValue.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if ((chars[i] == '+') || (chars[i] == '#') || (chars[i] == '&')
					|| (chars[i] == '=') || (chars[i] == '|') || (chars[i] == '<')
					|| (chars[i] == '>') || (chars[i] == '^')) {
				result = true;
				break;
			}
		}
		return result;
	}

	// Returns true when the SSID is longer than 32 bytes; wide characters count as 3.
	protected boolean isSsidTooLong(String iSsidValue) {
		boolean result = false;
		char[] chars = iSsidValue.toCharArray();
		int tempLength = 0;
		for (int i = 0; i < chars.length; i++) {
			if (StringUtils.isWideChar(chars[i])) {
				tempLength += 3;
			} else {
				tempLength++;
			}
		}
		// Ten wide characters count as 30 and pass, and eleven count as 33 and fail. 32 plain
		// characters fit exactly, since only a total above 32 fails.
		if (tempLength > 32)
			result = true;
		return result;
	}

	@Override
	public void disableBottomButton() {
		// The progress bar is shown before the base class's disableBottomButton runs, and
		// enableBottomButton hides it the same way.
		progressBar.setVisibility(View.VISIBLE);
		super.disableBottomButton();
	}

	@Override
	public void enableBottomButton() {
		progressBar.setVisibility(View.GONE);
		super.enableBottomButton();
	}
}
