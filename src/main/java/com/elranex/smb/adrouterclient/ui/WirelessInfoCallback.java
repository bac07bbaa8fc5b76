/*
 * Fills the wireless settings form from the router's reply. The response map holds JSON strings
 * under office and guest, each with ssid and passwd. SSIDs are copied into the account inputs, and
 * passwords only when their decoded form has at least 8 characters. The bottom button is enabled
 * whenever an office entry exists, even if parsing failed.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WirelessInfoCallback extends ResultCallback
{
  final com.elranex.smb.adrouterclient.ui.SettingWireless wireless;
	
	WirelessInfoCallback(SettingWireless wireless1) { super();
	wireless = wireless1; }
	
	
	
	@SuppressWarnings("all")
	public void handleResult(RequestSettings rs) 
	{
		// A null result shows the failure toast and leaves the form and the button untouched.
		if (rs == null)
		{
			Toast.makeText(wireless, R.string.g_get_router_info_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		Logger.logInfo("SettingWireless: onPostHandler, before preFillingParameter");
		
		Map headers = rs.getResponseValues();
		
		wireless.logParams(rs.getResponseValues());
		
		Logger.logInfo("SettingWireless: office");
		// Without an office entry nothing is filled, and the bottom button stays in whatever state
		// it had.
		if (headers != null && headers.get("office") != null)
		{
			JSONObject jsonObject;
			try 
			{
				jsonObject = new JSONObject((String)headers.get("office"));
				String ssid = jsonObject.getString("ssid");
				String passwd = jsonObject.getString("passwd");
				Logger.logInfo("SettingWireless: json ssid: " + ssid);
				Logger.logInfo("SettingWireless: json passwd");
				wireless.officeAccountInput.setValue(ssid);
				// only fill in passwords of at least 8 characters
				if (StringUtils.decode(passwd).length() >= 8)
				{
					wireless.officePasswordInput.setValue(StringUtils.decode(passwd));
				}
				
				// Guest is parsed in the same try block, so a JSONException while reading office
				// skips guest as well. No guest entry reads as an object without ssid.
				jsonObject = new JSONObject(headers.get("guest") == null ? "{}" : (String)headers.get("guest"));
				ssid = jsonObject.getString("ssid");
				passwd = jsonObject.getString("passwd");
				Logger.logInfo("SettingWireless: json ssid: " + ssid);
				Logger.logInfo("SettingWireless: json passwd");
				wireless.guestAccountInput.setValue(ssid);
				// only fill in passwords of at least 8 characters
				if (StringUtils.decode(passwd).length() >= 8)
				{
					wireless.guestPasswordInput.setValue(StringUtils.decode(passwd));
				}
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			wireless.enableBottomButton();
		}
		else
		{
			Logger.logInfo("SettingWireless: get nothing!");
		}
	}



@Override
public void onResult(Object resultObject) {
	handleResult((RequestSettings)resultObject);
}

}
