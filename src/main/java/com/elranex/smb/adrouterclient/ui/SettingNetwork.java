/*
 * Shows and changes a router's WAN connection in one of three modes, PPPoE, DHCP or static IP,
 * chosen through a spinner whose page index maps to a server ifType in reverse order. initData
 * binds the views and starts a worker thread, a LoginTask that fetches WAN data, and a polling GET
 * on the WAN config URL. handleGetResult turns a response into the shared ifList and signals
 * resultHandler. getSpecificJson, getWanJsonObject, hasPppoe and selectSpinnerItem all read
 * ifList. The label of the selected page's bottom button decides whether a click connects or
 * disconnects, and every connect or disconnect request is posted to the same WAN config URL.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingNetwork extends BottomButtonActivity {
	ArrayAdapter adapter = null;
	RichEditTextView accountInput = null;
	RichEditTextView passwordInput = null;
	PopupSpinner spinner;
	private Context context = this;
	private ProgressBar pppoeProgressBar;
	private ProgressBar dhcpProgressBar;
	private ProgressBar sipProgressBar;
	private ProgressBar progressBar;
	private RequestSettings request;
	private SettingTask settingTask;
	LinearLayout pppoeLayout = null;
	VerticalScrollView staticIpLayout = null;
	LinearLayout dhcpLayout = null;
	LinearLayout containerLayout = null;

	/* PPPOE Setting */
	private Button pppoeButton;
	private TextView pppoeStatus;
	private TextView pppoeIp;
	private TextView pppoeDns;
	private TextView pppoeDns2;

	/* DHCP Setting */
	private Button dhcpButton;
	private TextView dhcpStatus;
	private TextView dhcpIp;
	private TextView dhcpMask;
	private TextView dhcpGate;
	private TextView dhcpDns;
	private TextView dhcpDns2;

	/* STATIC IP Setting */
	private final String logPrefix = "NetworkSetting: ";
	private Button sipButton;
	TextView sipStatus;
	/**
	 * handleGetResult treats a reply shorter than this many characters as a sign that the session
	 * was ended by another user.
	 */
	private final int minResponseLength = 20;
	/**
	 * Spinner page positions. These run opposite to the server ifType codes below: PPPoE is page 0
	 * but type 2, and static IP is page 2 but type 0.
	 */
	final int pppoeIndex = 0;
	final int dhcpIndex = 1;
	final int staticIpIndex = 2;
	RichEditTextView staticIpInput = null;
	RichEditTextView maskInput = null;
	RichEditTextView gatewayInput = null;
	RichEditTextView firstDnsInput = null;
	RichEditTextView secondDnsInput = null;
	private JSONObject responseJson = null;
	private JSONArray ifList = null;
	/**
	 * ifType codes as they appear in the router's ifList entries.
	 */
	final int pppoeType = 2;
	final int dhcpType = 1;
	final int staticIpType = 0;
	/**
	 * Filled by selectSpinnerItem from the ifList entry named "lan". connectToWan compares it with
	 * the static IP to reject an address on the LAN's own network.
	 */
	private String lanIp;
	int connectedWanType = -1;
	int curSelectedItem = 0;
	int preSelectedItem = 0;
	boolean keyboardHidden = true;
	private LoginTask wanDataTask;
	/**
	 * Set to true once handleGetResult has parsed an ifList from a poll response.
	 */
	boolean dataLoaded = false;
	/**
	 * Receives an empty message after each parsed response, and a message with what set to 1 when
	 * a poll times out.
	 */
	final Handler resultHandler = new NetworkStatusHandler(this);
	/**
	 * Logs each entry as "key: value". Every value must be a String, because each one is cast.
	 */
	@SuppressWarnings("rawtypes")
	void logMap(Map maps) {

		for (Object key : maps.keySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append("" + key);
			sb.append(": ");
			sb.append((String) maps.get(key));
			Logger.logInfo(sb.toString());
		}

	}

	/*
	 * returns true if the string is a valid netmask
	 */
	private boolean isValidNetmask(String netmask) {
		boolean isValid = true;
		// the holy regex
		String check = "^[1]*[0]+$";

		// A non-numeric octet makes parseInt throw NumberFormatException, and this method does not
		// catch it.
		String[] octets = netmask.split("\\.");

		// convert all octets to bits
		String binaryOctets = "";
		// pad with leading 0's if necessary
		String convOctet = null;
		for (int i = 0; i < octets.length; i++) {
			convOctet = Integer.toBinaryString(Integer.parseInt(octets[i]));

			// Left-pads each octet to 8 bits, so 0 becomes 00000000 and 128 becomes 10000000. A
			// value above 255 already has more than 8 bits, so the loop does not run for it.
			Integer fillCharNum = 8 - convOctet.length();
			for (int j = 0; j < fillCharNum; j++) {
				convOctet = "0" + convOctet;
			}
			binaryOctets += convOctet;
		}
		// check if all 1's come before all 0's
		Pattern binPattern = Pattern.compile(check);
		// matches() checks the whole string, so one 1 after any 0 rejects the mask.
		Matcher matcher = binPattern.matcher(binaryOctets);
		if (!matcher.matches()) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Must run after initData has bound the inputs and buttons, since it dereferences them.
	 */
	private void applyTextStyles() {
		// 设置用户名密码的输入框的显示格式
		EditText accountEditText = accountInput.getContentView();
		accountEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		accountEditText.setPadding((int)getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		EditText passwordEditText = passwordInput.getContentView();
		passwordEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		passwordEditText.setPadding((int)getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		// 设置Button的字体
		pppoeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_btm_btn));
		sipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_btm_btn));
		dhcpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_btm_btn));

	}

	private boolean isMaskAllowed(String ip) {
		return true;
	}

	private void pollStatus() {
		request = new RequestSettings(context);
		// If the URI cannot be built, the exception is only printed and the request is still sent.
		try {
			request.setUri(RouterUrls.getWancfgEditUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setMethod(HttpMethod.GET);
		// The request is marked as polling, and this task stays in settingTask so that
		// handleGetResult and onDestroy can stop it.
		request.setPolling(true);

		request.setListener(new NetworkForwardCallback(this));
		settingTask = new SettingTask();
		Logger.logInfo("NetWorkSetting: before polling execute");
		settingTask.execute(request);
	}

	/**
	 * Returns the first ifList entry whose ifType matches and whose ifId is not 1. It returns null
	 * when ifList is null or no entry matches, and an entry that throws while being read is
	 * skipped.
	 */
	final JSONObject getSpecificJson(int ifType) {
		JSONObject json = null;
		if (ifList != null) {
			for (int i = 0; i < ifList.length(); i++) {
				try {
					if (ifList.getJSONObject(i).getInt("ifType") == ifType && ifList.getJSONObject(i).getInt("ifId") != 1) {
						Logger.logInfo("getSpecificJson: " + ifList.getJSONObject(i).toString());
						return ifList.getJSONObject(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} // end of for
		} else {
			return null;
		} // end of else

		return json;
	}

	private void bindBottomButtons() {
		Logger.logInfo("NetworkSetting: onBtmBtnClick");
		pppoeButton.setOnClickListener(new BottomButtonClickListener(this));
		dhcpButton.setOnClickListener(new BottomButtonClickListener(this));
		sipButton.setOnClickListener(new BottomButtonClickListener(this));
	}

	/**
	 * NewApi is suppressed because executeOnExecutor needs API level 11.
	 */
	@SuppressLint("NewApi")
	final void disconnectWan() {
		RequestSettings req = new RequestSettings(context);
		// The disconnect parameters depend on the page currently shown in the spinner, not on the
		// type of connection that is actually up.
		int curItem = spinner.getSelectedItemPosition();
		// Prepare URI for request
		try {
			req.setUri(RouterUrls.getWancfgEditUrl());
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

		SettingTask st = new SettingTask();

		// Value for every key of params
		if (curItem == pppoeIndex) {
			// If no matching interface entry exists, nothing is sent and the label stays as it is.
			JSONObject json = getSpecificJson(pppoeType);
			if (null != json) {
				try {
					req.putParam("option", "Disconnect");
					req.putParam("zoneId", String.valueOf(json.getInt("zoneId")));
					req.putParam("ifType", String.valueOf(pppoeType));
					// PPPoE always uses interface id "3", matching the Edit case in connectToWan.
					req.putParam("ifId", "3");
					req.putParam("rand_key", "");
				} catch (JSONException e) {
					Logger.logInfo("disconnectWan: pppoe json exception");
					e.printStackTrace();
				} // end of catch
				Logger.logInfo("disconnectWan: pppoe addParam finish");

				// The thread pool executor lets this request run alongside tasks on AsyncTask's
				// default serial executor, such as the polling task started with execute.
				st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);

				// The label becomes "connect" as soon as the request is started, without waiting
				// for its result. Only the PPPoE branch does this.
				setBottomButtonText(R.string.g_connect);
			} else {
				Logger.logInfo("disconnectWan: get pppoe JSON Object null");
			} // end of inner else
		} else if (curItem == dhcpIndex) {
			JSONObject json = getSpecificJson(dhcpType);
			if (null != json) {
				try {
					req.putParam("option", "Disconnect");
					req.putParam("zoneId", String.valueOf(json.getInt("zoneId")));
					// The DHCP branch copies ifType and ifId from the router's entry instead of
					// using constants.
					req.putParam("ifType", json.getString("ifType"));
					req.putParam("ifId", json.getString("ifId"));
					req.putParam("rand_key", "");
				} catch (Exception e) {
					Logger.logInfo("disconnectWan: dhcp json exception");
					e.printStackTrace();
				}
				Logger.logInfo("disconnectWan: dhcp addParam finish");

				st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
			} else {
				Logger.logInfo("disconnectWan: get dhcp JSON Object null");
			} // end of inner else
		} else if (curItem == staticIpIndex) {
			// A static IP has no disconnect option. It is cleared by an Edit that sends empty
			// address, mask, gateway and DNS fields.
			JSONObject json = getSpecificJson(staticIpType);
			if (null != json) {
				try {
					req.putParam("ifType", String.valueOf(staticIpType));
					req.putParam("ifName", "wan_eth");
					req.putParam("zoneId", json.getString("zoneId"));
					req.putParam("ifId", json.getString("ifId"));
					req.putParam("option", "Edit");
					req.putParam("hasLink", json.getString("hasLink"));
					req.putParam("rand_key", "");
					req.putParam("ip4addr", "");
					req.putParam("mask", "");
					req.putParam("gateway", "");
					req.putParam("dns1", "");
					req.putParam("dns2", "");

				} catch (Exception e) {
					Logger.logInfo("disconnectWan: staticip json exception");
				}

				Logger.logInfo("disconnectWan: staticip addParam finish");

				st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
			} else {
				Logger.logInfo("disconnectWan: get staticip JSON Object null");
			}
		} else {
			// A position outside 0 to 2 only logs, and no request is sent.
			Logger.logInfo("disconnectWan: unexpected position: " + curItem);
		}

		Logger.logInfo("disconnectWan: finish");
	}

	/**
	 * Builds a connect or configure request for the selected page, checks the user's input, and on
	 * success disables that page's button and posts the request. Any early return leaves the
	 * button enabled and sends nothing.
	 */
	@SuppressLint("NewApi")
	final void connectToWan() {
		RequestSettings req = new RequestSettings(context);
		Logger.logInfo("NetworkSetting, in connectToWan");
		int curItem = spinner.getSelectedItemPosition();

		// Prepare URI for request
		try {
			req.setUri(RouterUrls.getWancfgEditUrl());
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

		SettingTask st = new SettingTask();

		// Value for every key of params
		if (curItem == pppoeIndex) { // PPPOE

			// Case 1
			// Edit
			// Case 2
			// Add
			boolean isEdit = hasPppoe();
			
			// Parameters are put before the input checks below. If a check fails, the request is
			// simply dropped.
			req.putParam("ifType", pppoeType);
			req.putParam("ifName", "wan_pppoe");
			req.putParam("zoneId", 2);

			// If a PPPoE entry already exists, it is edited under ifId "3". Otherwise a new one is
			// added with ifId -1.
			if (isEdit) {
				Logger.logInfo("has PPPOE: Edit");
				req.putParam("ifId", "3");
				req.putParam("option", "Edit");
			} else {
				Logger.logInfo("has PPPOE: Add");
				req.putParam("ifId", -1);
				req.putParam("option", "Add");
			}

			req.putParam("hasLink", 2);
			req.putParam("rand_key", "");

			req.putParam("specialConnType", 0);

			String account = accountInput.getValue();
			String passwd = passwordInput.getValue();
			// Credentials containing Chinese characters are refused before the empty check.
			if (StringUtils.containsChinese(account) || StringUtils.containsChinese(passwd)) {
				Toast.makeText(this, R.string.g_chinese_not_allowed, Toast.LENGTH_SHORT).show();
				return;
			}

			if (account.equals("") || passwd.equals("")) {
				Toast.makeText(this, R.string.g_input_empty, Toast.LENGTH_SHORT).show();
				return;
			}

			// The username and password are sent in the form produced by StringUtils.encode, not
			// as plain text.
			req.putParam("username", StringUtils.encode(account));
			req.putParam("password", StringUtils.encode(passwd));

			st.setListener(new NetworkPppoeCallback(this));
		} else if (curItem == dhcpIndex) {
			Logger.logInfo("NetWorkSetting: DHCP next");
			// Uses the first entry that is neither ifId 1 nor PPPoE. If there is none, the click
			// does nothing.
			JSONObject jobj = getWanJsonObject();
			if (null == jobj) {
				Logger.logInfo("NetworkSetting: onBottomBtnClick, jobj null");
				return;
			}
			try {
				req.putParam("ifType", String.valueOf(dhcpType));
				req.putParam("ifName", "wan_eth");
				req.putParam("zoneId", String.valueOf(jobj.getInt("zoneId")));
				req.putParam("ifId", jobj.getString("ifId"));
				req.putParam("option", "Edit");
				req.putParam("hasLink", String.valueOf(jobj.getInt("hasLink")));
				req.putParam("rand_key", "");
			} catch (Exception e) {
				Logger.logInfo("NetWorkSetting: DHCP add param exception");
				e.printStackTrace();
			}

			st.setListener(new NetworkDhcpCallback(this));
		} else {
			Logger.logInfo("NetWorkSetting: STATICIP next");
			JSONObject jobj = getWanJsonObject();
			if (null == jobj) {
				return;
			}

			String tempsip = staticIpInput.getValue();
			String tempmask = maskInput.getValue();

			// ipToInt can return null. A null or zero result for the IP or the mask is reported as
			// an empty field.
			Integer sip = StringUtils.ipToInt(tempsip);
			Integer mask = StringUtils.ipToInt(tempmask);

			if (!isMaskAllowed(tempmask)) {
				Toast.makeText(this, R.string.wrong_mask, Toast.LENGTH_SHORT).show();
			}

			if (sip == null || sip == 0) {
				Toast.makeText(this, R.string.wan_setting_empty_sip_info, Toast.LENGTH_SHORT).show();
				return;
			}

			if (mask == null || mask == 0) {
				Toast.makeText(this, R.string.wan_setting_empty_mask_info, Toast.LENGTH_SHORT).show();
				return;
			}

			// 判断子网掩码
			if (!isValidNetmask(tempmask)) {
				Toast.makeText(this, R.string.wrong_mask, Toast.LENGTH_SHORT).show();
				return;
			}

			Integer lan = StringUtils.ipToInt(lanIp);
			// Rejected when lanIp cannot be converted, or when the LAN address and the static IP
			// give the same value after masking, meaning they share one network.
			if (lan == null || (lan & mask) == (sip & mask)) {
				Toast.makeText(this, R.string.g_sip_conflict, Toast.LENGTH_SHORT).show();
				return;
			}

			// Each input's own isValid check runs last. This includes the gateway and both DNS
			// fields, which the earlier checks do not look at.
			if (!staticIpInput.isValid() || !maskInput.isValid() || !gatewayInput.isValid() || !firstDnsInput.isValid() || !secondDnsInput.isValid()) {
				Toast.makeText(this, R.string.g_ileagalURL, Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				req.putParam("ifType", String.valueOf(staticIpType));
				req.putParam("ifName", "wan_eth");
				req.putParam("zoneId", jobj.getString("zoneId"));
				req.putParam("ifId", jobj.getString("ifId"));
				req.putParam("option", "Edit");
				req.putParam("hasLink", jobj.getString("hasLink"));
				req.putParam("rand_key", "");
				req.putParam("ip4addr", staticIpInput.getValue());
				req.putParam("mask", maskInput.getValue());
				req.putParam("gateway", gatewayInput.getValue());
				req.putParam("dns1", firstDnsInput.getValue());
				req.putParam("dns2", secondDnsInput.getValue());
			} catch (Exception e) {
				Logger.logInfo("NetWorkSetting: STATICIP add param exception");
				e.printStackTrace();
			}

			st.setListener(new NetworkStaticIpCallback(this));
		}

		Logger.logInfo("NetWorkSetting: before service execute post");

		// The button is disabled before the request starts. Re-enabling it is left to
		// enableBottomButton.
		disableBottomBtnAt(curItem);

		st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
	}

	/* 服务器返回Json的 "ifType是0 1 2" 和应用程序用到的 0 1 2 是反的 * */
	private JSONObject getWanJsonObject() {

		// Returns null if ifList is null, if every entry is skipped, or if reading any entry
		// throws. An exception ends the whole search.
		JSONObject jobj = null;

		if (null == ifList) {
			Logger.logInfo("NetworkSetting: getWanJsonObject, jsonArray null");
			return jobj;
		} else {
			try {
				for (int i = 0; i < ifList.length(); i++) {
					JSONObject candidate = ifList.getJSONObject(i);
					// Entries with ifId 1 and PPPoE entries are skipped, so the result is the
					// first Ethernet WAN entry.
					if (candidate.getInt("ifId") == 1 || candidate.getInt("ifType") == pppoeType) {
						continue;
					} else {
						return candidate;
					}
				}
			} catch (Exception e) {
				Logger.logInfo("NetWorkSetting: getWanJsonObject exception");
				e.printStackTrace();
			}
		}
		return jobj;
	}
	
	/**
	 * True if any ifList entry has the PPPoE type. An entry that throws while being read is
	 * skipped, and a null ifList gives false.
	 */
	private boolean hasPppoe() {
		boolean isEdit = false;

		if (ifList != null) {
			Logger.logInfo("NetWorkSetting in hasPPPOE");
			for (int i = 0; i < ifList.length(); i++) {
				try {
					if (ifList.getJSONObject(i).getInt("ifType") == pppoeType) {
						isEdit = true;
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			isEdit = false;
		}

		return isEdit;
	}

	/**
	 * The listener is attached to the same root container that initData keeps in containerLayout.
	 */
	private void bindContainerClick() {
		findViewById(R.id.NetworkSeting_id).setOnClickListener(new NetworkHideKeyboardListener(this));
	}
	
	/**
	 * Runs NetworkInitRunnable on its own thread, off the UI thread.
	 */
	private void startWorker() {
		Thread thead = new Thread(new NetworkInitRunnable(this));
		thead.start();
	}

	/**
	 * Order matters here. The spinner and all views must be bound before applyTextStyles,
	 * setBottomButtonText and disableBottomButton, which read them. pollStatus must run so that
	 * settingTask is set before onDestroy stops it.
	 */
	@Override
	protected void initData() {
		setTitleRes(R.string.g_net_setting);
		// 设置选择框
		spinner = (PopupSpinner) findViewById(R.id.wansetting_spinner);

		// 绑定输入框
		accountInput = (RichEditTextView) findViewById(R.id.wansetting_account);
		passwordInput = (RichEditTextView) findViewById(R.id.wansetting_passwd);

		pppoeButton = (Button) findViewById(R.id.pppoe_bottom_btn);
		pppoeStatus = (TextView) findViewById(R.id.pppoe_status);
		pppoeIp = (TextView) findViewById(R.id.pppoe_ip);
		pppoeDns = (TextView) findViewById(R.id.pppoe_dns);
		pppoeDns2 = (TextView) findViewById(R.id.pppoe_dns2);

		// Static IP Setting
		staticIpInput = (RichEditTextView) findViewById(R.id.wansetting_static_ip);
		maskInput = (RichEditTextView) findViewById(R.id.wansetting_mask);
		gatewayInput = (RichEditTextView) findViewById(R.id.wansetting_gateway);
		firstDnsInput = (RichEditTextView) findViewById(R.id.wansetting_first_dns);
		secondDnsInput = (RichEditTextView) findViewById(R.id.wansetting_sec_dns);
		sipButton = (Button) findViewById(R.id.sip_bottom_btn);
		sipStatus = (TextView) findViewById(R.id.sip_status);

		pppoeLayout = (LinearLayout) findViewById(R.id.wanssetting_title_pppoe);
		staticIpLayout = (VerticalScrollView) findViewById(R.id.wansetting_title_staticip);
		dhcpLayout = (LinearLayout) findViewById(R.id.wanseting_title_dhcp);

		// DHCP
		dhcpButton = (Button) findViewById(R.id.dhcp_bottom_btn);
		dhcpStatus = (TextView) findViewById(R.id.dhcp_status);
		dhcpIp = (TextView) findViewById(R.id.dhcp_ip);
		dhcpMask = (TextView) findViewById(R.id.dhcp_mask);
		dhcpGate = (TextView) findViewById(R.id.dhcp_gate);
		dhcpDns = (TextView) findViewById(R.id.dhcp_dns);
		dhcpDns2 = (TextView) findViewById(R.id.dhcp_dns2);

		pppoeProgressBar = (ProgressBar) findViewById(R.id.setting_network_pppoe_sync_progress_bar);
		dhcpProgressBar = (ProgressBar) findViewById(R.id.setting_network_dhcp_sync_progress_bar);
		sipProgressBar = (ProgressBar) findViewById(R.id.setting_network_sip_sync_progress_bar);
		progressBar = (ProgressBar) findViewById(R.id.setting_network_sync_progress_bar);

		containerLayout = (LinearLayout) findViewById(R.id.NetworkSeting_id);

		// Styles and the initial "connect" label are applied before any data has arrived.
		applyTextStyles();
		setBottomButtonText(R.string.g_connect);

		startWorker();
		containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new NetworkKeyboardLayoutListener(this));

		// The selected page's button stays disabled, with the progress bar shown, until
		// enableBottomButton is called.
		disableBottomButton();
		wanDataTask = new LoginTask();
		wanDataTask.setListener(new NetworkWanDataCallback(this));
		// Fetches WAN data through a LoginTask using the "_GET_WANDATA" argument. Its result goes
		// to NetworkWanDataCallback.
		wanDataTask.execute("_GET_WANDATA");

		bindContainerClick();
		// Starts the repeating status GET whose responses reach handleGetResult.
		pollStatus();
		bindBottomButtons();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_network;
	}

	/**
	 * Labels only the button of the selected page. On the static IP page the label is always the
	 * "setting" string, whatever text is passed.
	 */
	@Override
	public void setBottomButtonText(int text) {
		Logger.logInfo("NetworkSetting: setBottomButton");
		int curItem = spinner.getSelectedItemPosition();
		if (curItem == pppoeIndex) {
			pppoeButton.setText(text);
		} else if (curItem == dhcpIndex) {
			dhcpButton.setText(text);
		} else {
			sipButton.setText(R.string.g_setting);
		}
	}

	protected void handleGetResult(Object result) {
		// A null result means the request timed out. The handler is told with what set to 1, and
		// nothing else changes.
		if (result == null) {
			//请求超时
			Logger.logInfo("NetworkSetting: handleGetResult timeout!");
			Message m = Message.obtain();
			m.what = 1;
			resultHandler.sendMessage(m);
			return;
		}
		try {
			Logger.logInfo("NetworkSetting: in handleGetResult");
			HttpResponse httpResult = (HttpResponse) result;
			String responseStr = EntityUtils.toString(httpResult.getEntity());

			// A login page as the reply stops polling and opens PreLogin.
			if (StringUtils.isLogonPage(responseStr)) {
				Logger.logInfo("NetworkSetting: rx logon");
				settingTask.stop();
				Intent intent = new Intent(this, PreLogin.class);
				startActivity(intent);
			} else {
				Logger.logInfo("NetworkSetting: handleGetResult: " + responseStr);
					
				//Process the responseStr
				responseJson = new JSONObject(responseStr);

				// Judge whether the login needed or not.
				if (responseStr.length() < minResponseLength) {
					// A short reply stops polling, shows a toast, opens PreLogin and finishes this
					// screen.
					Logger.logInfo("NetworSetting: handleGetResult, get offline by other user");
					settingTask.stop();
					// runOnUiThread posts the toast to the main thread, so this path also works
					// when called from a background thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SettingNetwork.this, R.string.g_about_to_prelogin, Toast.LENGTH_SHORT).show();
						}
					});
					Intent intent = new Intent(this, PreLogin.class);
					startActivity(intent);
					this.finish();
				} else if (responseJson != null) {
					// Replaces the shared interface list, then sends an empty message to
					// resultHandler, and only after that sets dataLoaded.
					ifList = responseJson.getJSONArray("ifList");
					
					//handleGetResult, before snd2 mHandler
					Logger.logInfo("NetworkSetting: handleGetResult, before snd2 mHandler");
					Message msg = resultHandler.obtainMessage();
					msg.sendToTarget();
					dataLoaded = true;
				}
			}
		} catch (IOException ex) {
			Logger.logInfo("NetworkSetting: handleGetResult IOException");
			ex.printStackTrace();
		} catch (JSONException e) {
			Logger.logInfo("NetworkSetting: handleGetResult JSON Exception");
			e.printStackTrace();
		}
	}

	/**
	 * Fills the DHCP status views from a status object with the keys statuscode, ip, dns1, dns2,
	 * gateway and subnetmask.
	 */
	protected void setDhcpStatusInfo(JSONObject jObj) {
		// display
		Logger.logInfo("NetworkSetting: setDhcpStatusInfo, info: " + jObj.toString());
		try {
			int statusCode = jObj.getInt("statuscode");
			String ip = jObj.getString("ip");
			String dns1 = jObj.getString("dns1");
			String dns2 = jObj.getString("dns2");
			Logger.logInfo("NetworkSetting: setDhcpStatusInfo, dns: " + dns1);
			String gateway = jObj.getString("gateway");
			String mask = jObj.getString("subnetmask");

			String[] statusArray = getResources().getStringArray(R.array.g_wan_status);
			// statuscode indexes R.array.g_wan_status directly. Any exception, including a code
			// beyond the array, is logged, and in that case none of the views are updated.
			dhcpStatus.setText(statusArray[statusCode]);
			dhcpIp.setText(ip);
			dhcpDns.setText(dns1);
			dhcpDns2.setText(dns2);
			dhcpGate.setText(gateway);
			dhcpMask.setText(mask);

		} catch (Exception e) {
			Logger.logInfo("NetworkSetting: setDhcpStatusInfo Exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces responseJson and ifList from a JSON string. On a parse failure the error is only
	 * printed and the earlier values stay.
	 */
	protected void parseResult(String result) {
		if (result == null) {
			Logger.logInfo("NetworkSetting: getResult null pointer");
		} else {
			try {
				Logger.logInfo("NetworkSetting: stringToJson, getResult: " + result);
				responseJson = new JSONObject(result);
				ifList = responseJson.getJSONArray("ifList");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the PPPoE status views. Only JSONException is caught, so a statuscode beyond
	 * R.array.g_wan_status propagates to the caller.
	 */
	protected void setPppoeStatusInfo(JSONObject jObj) {
		Logger.logInfo("NetworkSetting: setPppoeStatusInfo, Info: " + jObj.toString());
		try {

			String dns1 = jObj.getString("dns1");
			String dns2 = jObj.getString("dns2");
			Logger.logInfo("NetworkSetting: setPppoeStatusInfo, dns: " + dns1);
			String ip = jObj.getString("ip");
			int statusCode = jObj.getInt("statuscode");

			String[] statusArray = getResources().getStringArray(R.array.g_wan_status);
			// statuscode is used as a direct index into the status string array.
			pppoeStatus.setText(statusArray[statusCode]);
			pppoeIp.setText(ip);
			pppoeDns.setText(dns1);
			pppoeDns2.setText(dns2);

		} catch (JSONException e) {
			Logger.logInfo("NetworkSetting: setPppoeStatusInfo Exception");
			e.printStackTrace();
		}
	}

	/**
	 * Picks the spinner page from ifList and records lanIp along the way. The page defaults to 0
	 * when nothing matches.
	 */
	protected void selectSpinnerItem() {
		JSONObject jobj = null;

		if (null == ifList) {
			Logger.logInfo("NetworkSetting: spSyncSelectedItem jsonArray null");
		} else {
			int selected = 0;
			try {
				for (int i = 0; i < ifList.length(); i++) {
					jobj = ifList.getJSONObject(i);
					String ifName = jobj.getString("ifName");
					// The "lan" entry is only read for its address and never chooses a page.
					if (ifName.equals("lan")) {
						lanIp = jobj.getString("ip");
						Logger.logInfo("NetworkSetting: spSyncSelectedItem: " + lanIp);
					} else {
						String ifType = jobj.getString("ifType");
						// A PPPoE entry wins at once and stops the loop, so entries after it,
						// including a later "lan" entry, are not read. Otherwise the last DHCP or
						// static entry wins. For example, [lan, dhcp] selects page 1, and [pppoe,
						// lan] selects page 0 and leaves lanIp unset.
						if (ifType.equals(String.valueOf(pppoeType))) {
							selected = pppoeIndex;
							break;
						} else if (ifType.equals(String.valueOf(dhcpType))) {
							selected = dhcpIndex;
						} else if (ifType.equals(String.valueOf(staticIpType))) {
							selected = staticIpIndex;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Logger.logInfo("NetworkSetting: selected: " + selected);
			Logger.logInfo("NetworkSetting: PopupSpinner before setSelection");
			// If ifList is null this is skipped, so the spinner keeps its current page.
			spinner.setSelection(selected);

		}

	}
	
	/**
	 * Same as disableBottomButton, but for an explicit page instead of the spinner's current one.
	 * Any position other than 0 or 1 disables the static IP button.
	 */
	public void disableBottomBtnAt(int position) {
		Logger.logInfo("NetworkSetting: disableBottomBtn with index: " + position);

		progressBar.setVisibility(View.VISIBLE);

		if (position == pppoeIndex) {
			pppoeButton.setEnabled(false);
		} else if (position == dhcpIndex) {
			dhcpButton.setEnabled(false);
		} else {
			sipButton.setEnabled(false);
		}
	}

	/**
	 * Returns the label of the selected page's button, which onBottomBtnClick compares against
	 * string resources.
	 */
	@Override
	public String getBottomButtonText() {
		Logger.logInfo("NetworkSetting: in getBottomBtnText");
		int curItem = spinner.getSelectedItemPosition();

		if (curItem == pppoeIndex) {
			return pppoeButton.getText().toString();
		} else if (curItem == dhcpIndex) {
			return dhcpButton.getText().toString();
		} else {
			return sipButton.getText().toString();
		}
	}

	/**
	 * Shows the shared progress bar and disables only the button of the currently selected page.
	 */
	@Override
	public void disableBottomButton() {
		Logger.logInfo("NetworkSetting: in disableBottomBtn");
		int curItem = spinner.getSelectedItemPosition();

		progressBar.setVisibility(View.VISIBLE);

		Logger.logInfo("NetworkSetting: disableBottomBtn curItem: " + curItem);
		if (curItem == pppoeIndex) {
			pppoeButton.setEnabled(false);
		} else if (curItem == dhcpIndex) {
			dhcpButton.setEnabled(false);
		} else {
			sipButton.setEnabled(false);
		}
	}

	/**
	 * Hides the shared progress bar and enables the selected page's button. If the spinner page
	 * changed since the button was disabled, a different button is enabled.
	 */
	@Override
	public void enableBottomButton() {
		Logger.logInfo("NetworkSetting: in enableBottomBtn");
		int curItem = spinner.getSelectedItemPosition();

		progressBar.setVisibility(View.GONE);

		Logger.logInfo("NetworkSetting: enableBottomBtn curItem : " + curItem);
		if (curItem == pppoeIndex) {
			pppoeButton.setEnabled(true);
		} else if (curItem == dhcpIndex) {
			dhcpButton.setEnabled(true);
		} else {
			sipButton.setEnabled(true);
		}
	}
	
	/**
	 * The labels are compared with localized string resources, so the label text alone decides
	 * what a click does.
	 */
	@Override
	public void onBottomBtnClick(View view) {

		// The action depends on the label's text: connect or setting connects, disconnect
		// disconnects, and any other label does nothing except log.
		if (getBottomButtonText().equals(getResources().getString(R.string.g_connect))
				|| getBottomButtonText().equals(getResources().getString(R.string.g_setting))) {
			Logger.logInfo("NetworkSetting: connect to wan");
			connectToWan();
		} else if (getBottomButtonText().equals(getResources().getString(R.string.g_disconnect))) {
			Logger.logInfo("NetworkSetting: disconnect to wan");
			disconnectWan();
		} else {
			Logger.logInfo("NetworkSetting: unexpected btn text");
		}

		Logger.logInfo("NetworkSetting: onBottomBtnClick, curSelectedItem: " + curSelectedItem);
		Logger.logInfo("NetworkSetting: onBottomBtnClick, preSelectedItem: " + preSelectedItem);
	}
	
	/**
	 * Stops the polling task that pollStatus stored in settingTask.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logInfo("NetworkSetting: onDestroy, stop Running");
		settingTask.stop();
	}

}
