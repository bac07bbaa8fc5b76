package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

/**
 * Callback for the static IP request. It logs the response values only in the cases below.
 */
class StaticIpResultCallback extends ResultCallback {
	final PreWanSettingNextListener parent;
	
	StaticIpResultCallback(PreWanSettingNextListener paramPreWanSettingNextListener) {
	    this.parent = paramPreWanSettingNextListener;
	}

	public void onStaticIpResult(RequestSettings result) {
		// Expects the returned params to contain ip4addr. The response values are logged when
		// the request succeeded or ip4addr is empty.
		if (result.isSuccess() || result.getParams().get("ip4addr").equals("")) {
			Logger.logInfo("PreWanSetting, STATICIP result");
			this.parent.setting.logMap(result.getResponseValues());
		}
	}

	@Override
	public void onResult(Object result) {
		this.onStaticIpResult((RequestSettings) result);
	}
}
