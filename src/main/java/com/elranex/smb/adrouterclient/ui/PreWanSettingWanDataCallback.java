package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

/**
 * Callback for the WAN data request. It fills the form from the router address.
 */
class PreWanSettingWanDataCallback extends ResultCallback {
	final PreWanSetting setting; 
	
	PreWanSettingWanDataCallback(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	public void onWanDataResult(RouterState result) {
		Logger.logInfo("PreWanSetting: getWanData result");
		// The data is parsed before storeLanIp runs, so the LAN IP comes from the newly parsed
		// data.
		this.setting.parseWanData(result.getWanData());
		this.setting.storeLanIp();
	}
	
	@Override
	public void onResult(Object result) {
		this.onWanDataResult((RouterState) result);
	}
}
