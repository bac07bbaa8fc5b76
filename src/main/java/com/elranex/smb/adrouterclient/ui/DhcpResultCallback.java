package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

/**
 * Callback for the DHCP request. It logs the response values only in the cases below.
 */
class DhcpResultCallback extends ResultCallback {
	final PreWanSettingNextListener parent;
	
	DhcpResultCallback(PreWanSettingNextListener paramPreWanSettingNextListener) {
	    this.parent = paramPreWanSettingNextListener;
	}

	public void onDhcpResult(RequestSettings result) {
		// The response values are logged when the request succeeded or returned with no params.
		if (result.isSuccess() || result.getParams().size() == 0) {
			Logger.logInfo("PreWanSetting, DHCP result");
			this.parent.setting.logMap(result.getResponseValues());
		}
	}

	@Override
	public void onResult(Object result) {
		this.onDhcpResult((RequestSettings) result);
	}
}
