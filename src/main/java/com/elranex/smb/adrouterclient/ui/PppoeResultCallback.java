package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

/**
 * Callback for the PPPoE request. It logs the response values only in the cases below.
 */
class PppoeResultCallback extends ResultCallback {
	final PreWanSettingNextListener parent;
	
	PppoeResultCallback(PreWanSettingNextListener paramPreWanSettingNextListener) {
	    this.parent = paramPreWanSettingNextListener;
	}

	public void onPppoeResult(RequestSettings result) {
		// Expects the returned params to contain username. The response values are logged when
		// the request succeeded or username is empty.
		if (result.isSuccess() || result.getParams().get("username").equals("")) {
			Logger.logInfo("PreWanSetting, PPPOE result");
			this.parent.setting.logMap(result.getResponseValues());
		}
	}

	@Override
	public void onResult(Object result) {
		this.onPppoeResult((RequestSettings) result);
	}
}
