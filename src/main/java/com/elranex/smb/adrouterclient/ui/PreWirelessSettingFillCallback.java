/*
 * Fills the wireless setup form from a request's response values. The office entry supplies the
 * main network's SSID and password, and the guest entry supplies the guest ones; both are JSON
 * text with ssid and passwd keys. Passwords are decoded with StringUtils.decode and set only when
 * the decoded text has at least 8 characters. The bottom button is enabled whenever an office
 * entry is present, whether or not parsing succeeded.
 */
package com.elranex.smb.adrouterclient.ui;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;
import com.elranex.smb.adrouterclient.utils.StringUtils;

class PreWirelessSettingFillCallback extends ResultCallback {
	final PreWirelessSetting setting;
	
	PreWirelessSettingFillCallback(PreWirelessSetting paramPreWirelessSetting) {
	    this.setting = paramPreWirelessSetting;
	}

	public void onPreFillResult(RequestSettings result) {
		Logger.logInfo("PreWirelessSetting: onPostHandler, before preFillingParameter");
		Map<String, String> headers = result.getResponseValues();
		this.setting.logMap(result.getResponseValues());
		Logger.logInfo("PreWirelessSetting: office");
		// With no response map or no office entry, nothing is filled and the bottom button stays
		// as it was.
		if(headers!=null && headers.get("office")!=null){
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(headers.get("office"));
				String ssid = jsonObj.getString("ssid");
				String passwd = jsonObj.getString("passwd");
				Logger.logInfo("PreWirelessSetting: json ssid: " + ssid);
				Logger.logInfo("PreWirelessSetting: json passwd: ******");
				this.setting.netNameInput.setValue(ssid);
				// A decoded password shorter than 8 characters leaves the field unchanged; for
				// example, a 5-character result keeps the field's current value.
				if(StringUtils.decode(passwd).length()>=8)
					this.setting.netPasswordInput.setValue(StringUtils.decode(passwd));
				
				// The guest data is parsed in the same try block, so a JSON error in the office
				// data also skips all guest fields. No guest data reads as an object without ssid.
				jsonObj = new JSONObject(headers.get("guest") == null ? "{}" : headers.get("guest"));
				// For the "{}" fallback, getString throws JSONException, so the catch runs and
				// both guest fields keep their current values.
				ssid = jsonObj.getString("ssid");
				passwd = jsonObj.getString("passwd");
				Logger.logInfo("PreWirelessSetting: json ssid: " + ssid);
				Logger.logInfo("PreWirelessSetting: json passwd: ******");
				this.setting.adNetInput.setValue(ssid);
				if(StringUtils.decode(passwd).length()>=8)
					this.setting.adPasswordInput.setValue(StringUtils.decode(passwd));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sits outside the try, so it runs even when parsing threw part-way.
			this.setting.enableBottomButton();
		}else{
			Logger.logInfo("PreWirelessSetting: get nothing!");
		}
	}

	@Override
	public void onResult(Object result) {
		// The result is cast to RequestSettings, so a result of any other type throws
		// ClassCastException.
		this.onPreFillResult((RequestSettings) result);
	}
}
