/*
 * Runs the first-run WAN setup screen, where a spinner picks PPPoE, DHCP or static IP and each
 * choice has its own panel and bottom button. initData wires the views and starts a one-shot
 * LoginTask for the WAN data. parseWanData fills responseJson and ifList from a JSON string, and
 * the lookup helpers scan ifList by ifType, mostly skipping the entry with ifId 1. fetchWanInfo
 * starts a polling GET of the WAN config, and handleGetResult takes one HttpResponse at a time: it
 * posts the selected entry's status code to the handler or, on the static IP tab, stops polling
 * and opens PreWirelessSetting. handleGetResult calls pollingTask.stop(), so it relies on
 * fetchWanInfo having created that task first.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.LoginTask;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.PopupSpinner;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.ui.widget.VerticalScrollView;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreWanSetting extends BottomButtonActivity {

	/**
	 * Tab positions are 0 PPPoE, 1 DHCP and 2 static IP, the reverse of the ifType codes below.
	 */
	PopupSpinner wanSelector = null;
	Context context = this;

	LinearLayout pppoePanel = null;
	VerticalScrollView staticIpPanel = null;
	LinearLayout dhcpPanel = null;

	/**
	 * Set once showAlertDialog shows a dialog; while it is true, further calls only log.
	 */
	boolean dialogShowing = false;

	RichEditTextView accountInput = null;
	RichEditTextView passwordInput = null;
	private TextView infoView = null;

	RichEditTextView staticIpInput = null;
	RichEditTextView maskInput = null;
	RichEditTextView gatewayInput = null;
	RichEditTextView firstDnsInput = null;
	RichEditTextView secondDnsInput = null;

	/**
	 * ifType codes as they appear in the router's ifList entries.
	 */
	private final int pppoeType = 2;
	private final int dhcpType = 1;
	private final int staticIpType = 0;

	private ProgressBar progressBar;
	private Button pppoeButton;
	private Button dhcpButton;
	private Button staticIpButton;

	private JSONObject selectedWanJson;
	private LoginTask wanDataTask;
	private JSONObject responseJson;
	private JSONArray ifList;
	String lanIp;
	LinearLayout settingLayout;

	int currentTab = 0;
	int previousTab = 0;
	private RequestSettings httpRequest = null;
	SettingTask pollingTask = null;
	/**
	 * Count of parsed polling results since fetchWanInfo. handleGetResult stops polling when it
	 * reaches 3 and then sets it to -1.
	 */
	int pollCount = 0;

	private final String logTag = "PreWanSetting: ";
	/**
	 * When false, handleGetResult still stores responseJson but leaves ifList alone and sends no
	 * message.
	 */
	boolean updateEnabled = true;

	/**
	 * Each value is cast to String, so the map must hold only String keys and values.
	 */
	void logMap(Map iMap) {
		Iterator iter = iMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Logger.logInfo(key + ": " + (String) iMap.get(key));
		}
	}

	final void fetchWanInfo() {
		// Each call builds a fresh request and task and resets pollCount, so a restarted poll gets
		// its full three results.
		httpRequest = new RequestSettings(context);
		pollCount = 0;

		try {
			// If the URL cannot be built, the error is only printed and the task still runs with
			// the request as it stands.
			httpRequest.setUri(RouterUrls.getWancfgEditUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setMethod(HttpMethod.GET);
		httpRequest.setPolling(true);
		httpRequest.setListener(new PreWanSettingCallback(this));
		pollingTask = new SettingTask();
		Logger.logInfo("NetWorkSetting: before polling execute");
		pollingTask.execute(new RequestSettings[] { httpRequest });
	}

	// A valid mask is a run of ones followed by at least one zero in binary.
	boolean isValidMask(String iMask) {
		boolean result = false;
		String[] maskParts = iMask.split("\\.");
		String mask = "";
		for (int i = 0; i < maskParts.length; i++) {
			String tempStr = Integer.toBinaryString(Integer
					.parseInt(maskParts[i]));

			// toBinaryString drops leading zeros: 128 already gives 10000000, but 0 gives 0, which
			// is padded to 00000000.
			int padding = 8 - tempStr.length();
			for (int j = 0; j < padding; j++) {
				tempStr = "0" + tempStr;
			}

			mask = mask + tempStr;
		}
		if (Pattern.compile("^[1]*[0]+$").matcher(mask).matches()) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the first ifList entry that is neither ifId 1 nor PPPoE. It returns null when ifList
	 * is unset, when no entry qualifies, or when reading an entry throws, which also ends the
	 * scan.
	 */
	final JSONObject getWanJsonObject() {
		if (ifList == null) {
			Logger.logInfo("PreWanSetting: getWanJsonObject, jsonArray null");
			return null;
		}
		try {
			for (int i = 0; i < ifList.length(); i++) {
				JSONObject tempJson = ifList.getJSONObject(i);

				if ((tempJson.getInt("ifId") == 1)
						|| (tempJson.getInt("ifType") == pppoeType)) {
					continue;
				}
				return tempJson;
			}
		} catch (Exception e) {
			Logger.logInfo("PreWanSetting: getWanJsonObject exception");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Unlike getWanJsonObject, an unreadable entry is skipped and the scan goes on. The first
	 * entry of the given type whose ifId is not 1 wins.
	 */
	private JSONObject getJsonByIfType(int iType) {
		if (ifList == null) {
			return null;
		}
		for (int i = 0; i < ifList.length(); i++) {
			try {
				if (ifList.getJSONObject(i).getInt("ifType") == iType
						&& ifList.getJSONObject(i).getInt("ifId") != 1) {
					Logger.logInfo("getSpecificJson: "
							+ ifList.getJSONObject(i).toString());
					return ifList.getJSONObject(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * ifId 1 is not excluded here, so any PPPoE entry counts. A JSONException ends the scan with
	 * false.
	 */
	final boolean hasPppoe() {
		Logger.logInfo("PreWanSetting in hasPPPOE");
		if (ifList == null) {
			Logger.logInfo("PreWanSetting, hasPPPOE jsonArray NULL");
			return false;
		}
		try {
			for (int i = 0; i < ifList.length(); i++) {
				if (ifList.getJSONObject(i).getInt("ifType") == pppoeType) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.g_net_setting);
		progressBar = (ProgressBar) findViewById(R.id.pre_progress_sync);
		wanSelector = (PopupSpinner) findViewById(R.id.pre_wansetting_wanSelector);
		wanSelector
				.setOnItemSelectedListener(new PreWanSettingTabListener(this));

		accountInput = (RichEditTextView) findViewById(R.id.pre_wansetting_account);
		passwordInput = (RichEditTextView) findViewById(R.id.pre_wansetting_password);
		staticIpInput = (RichEditTextView) findViewById(R.id.pre_wansetting_static_ip);
		maskInput = (RichEditTextView) findViewById(R.id.pre_wansetting_mask);
		gatewayInput = (RichEditTextView) findViewById(R.id.pre_wansetting_gateway);
		firstDnsInput = (RichEditTextView) findViewById(R.id.pre_wansetting_first_dns);
		secondDnsInput = (RichEditTextView) findViewById(R.id.pre_wansetting_sec_dns);

		pppoePanel = (LinearLayout) findViewById(R.id.pre_wanssetting_title_pppoe);
		staticIpPanel = ((VerticalScrollView) findViewById(R.id.pre_wansetting_title_staticip));

		dhcpPanel = (LinearLayout) findViewById(R.id.pre_wanseting_title_dhcp);

		settingLayout = (LinearLayout) findViewById(R.id.preWanSetting_id);
		this.pppoeButton = ((Button) findViewById(R.id.pre_pppoe_bottom_btn));
		this.dhcpButton = ((Button) findViewById(R.id.pre_dhcp_bottom_btn));
		this.staticIpButton = ((Button) findViewById(R.id.pre_sip_bottom_btn));

		// The three buttons get separate instances of the same listener class. disableBottomButton
		// and enableBottomButton toggle only the one matching the selected tab.
		this.pppoeButton
				.setOnClickListener(new PreWanSettingNextListener(this));
		this.dhcpButton.setOnClickListener(new PreWanSettingNextListener(this));
		this.staticIpButton.setOnClickListener(new PreWanSettingNextListener(
				this));

		settingLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new PreWanSettingLayoutListener(this));

		// This task runs once with the command _GET_WANDATA, and its result goes to
		// PreWanSettingWanDataCallback, not to handleGetResult.
		wanDataTask = new LoginTask();
		wanDataTask.setListener(new PreWanSettingWanDataCallback(this));
		wanDataTask.execute(new String[] { "_GET_WANDATA" });
		// Content is left-aligned, with start padding from the rich_edit_padding dimension cut to
		// whole pixels by the cast.
		accountInput.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		accountInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding),
				0, 0, 0);
		passwordInput.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		passwordInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding),
				0, 0, 0);
	}

	/**
	 * Receives link status codes from handleGetResult as Message.what.
	 */
	private Handler handler = new PreWanSettingHandler(this);

	protected void handleGetResult(Object object) {
		try {
			Logger.logInfo("NetworkSetting: in handleGetResult");
			// The object must be an HttpResponse, and its body is read in full to a string before
			// parsing.
			HttpResponse httpResponse = (HttpResponse) object;
			String response = EntityUtils.toString(httpResponse.getEntity());

			Logger.logInfo("PreWanSetting: handleGetResult: " + response);

			// responseJson is replaced before the updateEnabled check, so even a skipped update
			// keeps the newest parsed response.
			this.responseJson = new JSONObject(response);
			if (!updateEnabled) {
				Logger.logInfo("PreWanSetting: key board is open, need not update");
				return;
			}

			if (this.responseJson != null) {
				// ifList is refreshed from every accepted response, which changes what the lookup
				// helpers return.
				ifList = this.responseJson.getJSONArray("ifList");

				int selectedTab = wanSelector.getSelectedItemPosition();

				// Tab 0 looks up the PPPoE entry and tab 1 the DHCP entry, and each sends its
				// statuscode as msg.what.
				if (selectedTab == 0) {
					selectedWanJson = getJsonByIfType(pppoeType);
					// No entry of this type yet reads as status 0, not connected.
					int linkStatus = selectedWanJson == null ? 0 : selectedWanJson.getInt("statuscode");
					Logger.logInfo("PreWanSetting: PPPOE before snd msg, linkStatus: "
							+ linkStatus);

					Message msg = Message.obtain();
					msg.what = linkStatus;
					handler.sendMessage(msg);
				}

				if (selectedTab == 1) {
					selectedWanJson = getJsonByIfType(dhcpType);
					int linkStatus = selectedWanJson == null ? 0 : selectedWanJson.getInt("statuscode");
					Logger.logInfo("PreWanSetting: DHCP before snd msg, linkStatus: "
							+ linkStatus);

					Message msg = Message.obtain();
					msg.what = linkStatus;
					handler.sendMessage(msg);
				}
				if (selectedTab == 2) {

					// The static IP tab sends no status: polling stops and the wireless setup
					// screen opens at once.
					selectedWanJson = getJsonByIfType(staticIpType);
					pollingTask.stop();
					Logger.logInfo("PreWanSetting: handleGetResult, startActivity");
					Logger.logInfo("PreWanSetting: to wireless 2");
					startActivity(new Intent(this, PreWirelessSetting.class));
				}
				Logger.logInfo("PreWanSetting: polling ++: " + this.pollCount);
				// Counting happens after the tab handling, so the static IP branch counts its
				// result too. Starting from 0, the third result reaches 3; starting from -1, four
				// more results are needed.
				this.pollCount += 1;
				// Give up after three polls and report a failed connection.
				if (this.pollCount >= 3) {
					Logger.logInfo("PreWanSetting: pollingTime > 2");
					this.pollCount = -1;
					this.pollingTask.stop();

					Message msg = Message.obtain();
					// A timeout sends what 0, the same code a missing entry reports.
					msg.what = 0;
					this.handler.sendMessage(msg);
				}
			}
		} catch (IOException e) {
			// For an unreadable body or bad JSON, including an entry without statuscode, only the
			// stack trace is printed. No message is sent and pollCount is not advanced.
			Logger.logInfo("NetworkSetting: handleGetResult IOException");
			e.printStackTrace();
		} catch (JSONException e) {
			Logger.logInfo("NetworkSetting: handleGetResult JSON Exception");
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_wansetting;
	}

	/**
	 * If the string parses but has no ifList, responseJson is updated while ifList keeps its
	 * previous value.
	 */
	protected void parseWanData(String iResult) {
		try {
			Logger.logInfo("PreWanDown, getResult: " + iResult);
			responseJson = new JSONObject(iResult);
			ifList = responseJson.getJSONArray("ifList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loop does not stop at a match, so with several lan entries the last ip is kept. An entry
	 * without ifName throws and ends the scan.
	 */
	protected void storeLanIp() {
		if (ifList == null) {
			Logger.logInfo("PreWanSetting: spSyncSelectedItem jsonArray null");
			return;
		}
		try {
			for (int i = 0; i < ifList.length(); i++) {
				JSONObject tempJson = ifList.getJSONObject(i);
				if (tempJson.getString("ifName").equals("lan")) {
					lanIp = tempJson.getString("ip");
					Logger.logInfo("PreWanSetting: spSyncSelectedItem: "
							+ lanIp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * iErrorType 4 shows the physical-link message and 0 the connection-failed message. Any other
	 * value keeps the layout's own text.
	 */
	protected void showAlertDialog(int iErrorType) {
		if (dialogShowing) {
			Logger.logInfo("PreWanSetting: exception dialog is showing! ");
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			// Nothing in this method clears the flag, so later calls are ignored until other code
			// resets it.
			dialogShowing = true;
			Window window = alertDialog.getWindow();
			// The custom layout replaces the dialog's content only after show(), and its views are
			// looked up through the window.
			window.setContentView(R.layout.widget_dlg_prewansetting_alert);
			TextView errorView = (TextView) window
					.findViewById(R.id.wansetting_dlg_alert_info);

			if (iErrorType == 4) {
				errorView.setText(R.string.wan_phy_disconnected);
			}
			if (iErrorType == 0) {
				errorView.setText(R.string.wan_connected_failed);
			}

			// The no button goes to PreWanSettingWirelessListener and the yes button to
			// PreWanSettingPollingExitListener, and both are given this dialog.
			window.findViewById(R.id.dlg_prewansetting_alert_no_btn)
					.setOnClickListener(
							new PreWanSettingWirelessListener(this, alertDialog));

			window.findViewById(R.id.dlg_prewansetting_alert_yes_btn)
					.setOnClickListener(
							new PreWanSettingPollingExitListener(this,
									alertDialog));
		}
	}

	/**
	 * Tabs 0 and 1 map to their own buttons; any other position falls to the static IP button.
	 */
	@Override
	public void disableBottomButton() {
		int selectedTab = wanSelector.getSelectedItemPosition();
		if (selectedTab == 0) {
			this.pppoeButton.setEnabled(false);
		} else if (selectedTab == 1) {
			this.dhcpButton.setEnabled(false);
		} else {
			this.staticIpButton.setEnabled(false);
		}
		// The progress bar is shown whichever tab is selected.
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirrors disableBottomButton.
	 */
	@Override
	public void enableBottomButton() {
		int selectedTab = wanSelector.getSelectedItemPosition();
		if (selectedTab == 0) {
			this.pppoeButton.setEnabled(true);
		} else if (selectedTab == 1) {
			this.dhcpButton.setEnabled(true);
		} else {
			this.staticIpButton.setEnabled(true);
		}
		this.progressBar.setVisibility(View.GONE);
	}

}
