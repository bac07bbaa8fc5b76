/*
 * Handles the bottom button on the WAN setting screen. It checks the inputs for the WAN type
 * chosen in wanSelector, fills a RequestSettings aimed at the wancfg edit URL, and runs a
 * SettingTask whose result goes to the PPPoE, DHCP or static IP callback. Any failed check shows a
 * toast or log and returns before the task runs. The three callbacks reach back through this
 * listener's setting field to log the response.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.net.URISyntaxException;

import org.json.JSONObject;

class PreWanSettingNextListener implements android.view.View.OnClickListener {
	final PreWanSetting setting;
	
	PreWanSettingNextListener(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	public void onClick(View paramView) {
		RequestSettings request = new RequestSettings(this.setting.context);
		Logger.logInfo("PreWanSetting: onBottomBtnClick, curSelectedItem: " + this.setting.currentTab);
		Logger.logInfo("PreWanSetting: onBottomBtnClick, preSelectedItem: " + this.setting.previousTab);
		// True when the tab changed and one side of the change is tab 0, for example previousTab 0
		// and currentTab 2; in that case it only logs.
		if (this.setting.currentTab!=this.setting.previousTab && (this.setting.currentTab==0 || this.setting.previousTab==0)) {
			Logger.logInfo("PreWanSetting: onBottomBtnClick, show RebootInfo");
		}
		// Cleared on every click, even when a check below returns early.
		this.setting.dialogShowing = false;
		// The branch follows wanSelector's current position, not the currentTab field.
		int tab = this.setting.wanSelector.getSelectedItemPosition();
		try {
			// On a URISyntaxException the trace is printed and the click continues with the
			// request's URI left as it was.
			request.setUri(RouterUrls.getWancfgEditUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		SettingTask task = new SettingTask();
		if (tab == 0) {//PPPOE 
			String username = this.setting.accountInput.getValue();
			String password = this.setting.passwordInput.getValue();
			
			// Chinese characters in either field stop the click before the emptiness check runs.
			if(StringUtils.containsChinese(username) || StringUtils.containsChinese(password)){
				Toast.makeText(this.setting, R.string.g_chinese_not_allowed, Toast.LENGTH_SHORT).show();
				return;
			}
			// Both values are non-empty inside this branch, so only the isValid results can reject
			// them here; if either value is empty, the else branch shows the PPPoE hint instead.
			if (!username.equals("") && !password.equals("")) {
				if(!this.setting.accountInput.isValid() || !this.setting.passwordInput.isValid()
						|| username.equals("") || password.equals("")){
					Toast.makeText(this.setting, R.string.g_account_info_error, Toast.LENGTH_SHORT).show();
					return;
				}
				request.putParam("ifType", "2");
				request.putParam("ifName", "wan_pppoe");
				request.putParam("zoneId", "2");
				// When hasPppoe is true, the existing PPPoE interface is edited with ifId 3;
				// otherwise a new one is added with ifId -1.
				if (this.setting.hasPppoe()) {
					request.putParam("ifId", "3");
					request.putParam("option", "Edit");
				} else {
					request.putParam("ifId", "-1");
					request.putParam("option", "Add");
				}
				request.putParam("hasLink", "2");
				request.putParam("rand_key", "");
				request.putParam("specialConnType", "0");
				// The username and password are sent hex-encoded by StringUtils.encode, never as plain text.
				request.putParam("username", StringUtils.encode(username));
				request.putParam("password", StringUtils.encode(password));
				task.setListener(new PppoeResultCallback(this));
			} else {
				Logger.logInfo("PreWanSetting: PPPOE empty account or passwd");
				Toast.makeText(this.setting, R.string.pre_pppoe_setting_info, Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (tab == 1) {//DHCP
			Logger.logInfo("PreWanSetting: DHCP next");
			// DHCP takes zoneId, ifId and hasLink from the loaded WAN JSON; if no JSON is loaded,
			// the click does nothing.
			JSONObject jobj = this.setting.getWanJsonObject();
			if (jobj==null) {
				Logger.logInfo("PreWanSetting: onBottomBtnClick, jobj null");
				return;
			}
			// getInt and getString throw JSONException on a missing key or a wrong type, and any
			// exception here ends the click without sending. For example, a zoneId of 2 becomes
			// the string "2".
			try {
				request.putParam("ifType", "1");
				request.putParam("ifName", "wan_eth");
				request.putParam("zoneId", jobj.getInt("zoneId")+"");
				request.putParam("ifId", jobj.getString("ifId"));
				request.putParam("option", "Edit");
				request.putParam("hasLink", jobj.getInt("hasLink")+"");
				request.putParam("rand_key", "");
			} catch (Exception e) {
				Logger.logInfo("PreWanSetting: DHCP add param exception");
				e.printStackTrace();
				return;
			}
			task.setListener(new DhcpResultCallback(this));
		} else {//STATICIP
			Logger.logInfo("PreWanSetting: STATICIP next");
			JSONObject jobj = this.setting.getWanJsonObject();
			if (jobj==null) {
				Logger.logInfo("PreWanSetting: onBottomBtnClick, jobj null");
				return;
			}
			String sip = this.setting.staticIpInput.getValue();
			String mask = this.setting.maskInput.getValue();
			// ipToInt may return null for text it cannot convert; these results are checked only
			// after the empty and validity checks below.
			Integer ip = StringUtils.ipToInt(sip);
			Integer maskInt = StringUtils.ipToInt(mask);
			// When all five fields are empty, the static IP step is skipped: polling stops if a
			// task exists, and the wireless screen opens without sending any request.
			if (this.setting.staticIpInput.getValue().equals("")
					&& this.setting.maskInput.getValue().equals("")
					&& this.setting.gatewayInput.getValue().equals("")
					&& this.setting.firstDnsInput.getValue().equals("")
					&& this.setting.secondDnsInput.getValue().equals("")) {
				Logger.logInfo("PreWanSetting: startActivity skip static ip setting");
				if (this.setting.pollingTask != null) this.setting.pollingTask.stop();
				Logger.logInfo("PreWanSetting: to wireless 1");
				this.setting.startActivity(new Intent(this.setting, PreWirelessSetting.class));
				return;
			} else if(this.setting.staticIpInput.getValue().equals(this.setting.lanIp)){
				Logger.logInfo("PreWanSetting: staticip conflict with lan IP");
				Toast.makeText(this.setting, R.string.g_sip_conflict, Toast.LENGTH_SHORT).show();
				return;
			} else if(!this.setting.staticIpInput.isValid()
					|| !this.setting.maskInput.isValid()
					|| !this.setting.gatewayInput.isValid()
					|| !this.setting.firstDnsInput.isValid()
					|| !this.setting.secondDnsInput.isValid()){
				Toast.makeText(this.setting, R.string.g_ileagalURL, Toast.LENGTH_SHORT).show();
				return;
			} else if(ip==null || ip==0){
				Toast.makeText(this.setting, R.string.wan_setting_empty_sip_info, Toast.LENGTH_SHORT).show();
				return;
			} else if(maskInt==null || maskInt==0){
				Toast.makeText(this.setting, R.string.wan_setting_empty_mask_info, Toast.LENGTH_SHORT).show();
				return;
			} else if(!this.setting.isValidMask(this.setting.maskInput.getValue())){
				Toast.makeText(this.setting, R.string.wrong_mask, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Static IP sends ifType "0", against "1" for DHCP and "2" for PPPoE, and here the
				// JSON keys are read with getString rather than getInt.
				request.putParam("ifType", String.valueOf(0));
				request.putParam("ifName", "wan_eth");
				request.putParam("zoneId", jobj.getString("zoneId"));
				request.putParam("ifId", jobj.getString("ifId"));
				request.putParam("option", "Edit");
				request.putParam("hasLink", jobj.getString("hasLink"));
				request.putParam("rand_key", "");
				request.putParam("ip4addr", this.setting.staticIpInput.getValue());
				request.putParam("mask", this.setting.maskInput.getValue());
				request.putParam("gateway", this.setting.gatewayInput.getValue());
				request.putParam("dns1", this.setting.firstDnsInput.getValue());
				request.putParam("dns2", this.setting.secondDnsInput.getValue());
			} catch (Exception e) {
				Logger.logInfo("PreWanSetting: STATICIP add param exception");
				e.printStackTrace();
				return;
			}
			task.setListener(new StaticIpResultCallback(this));
		}
		Logger.logInfo("PreWanSetting: before service execute");
		// The steps after execute run at once, not when the result arrives: the toast shows, the
		// bottom button is disabled (PreWanSettingHandler re-enables it on its status codes), and
		// fetchWanInfo is called.
		task.execute(request);
		Toast.makeText(this.setting, R.string.g_connecting, Toast.LENGTH_LONG).show();
		this.setting.disableBottomButton();
		this.setting.fetchWanInfo();
	}
}
