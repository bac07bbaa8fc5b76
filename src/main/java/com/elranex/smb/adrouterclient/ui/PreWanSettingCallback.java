/*
 * Passes any task result, uncast, straight to PreWanSetting.handleGetResult, which does all of the
 * handling.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class PreWanSettingCallback extends ResultCallback {
	final PreWanSetting setting; 
	
	PreWanSettingCallback(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	@Override
	public void onResult(Object result) {
		this.setting.handleGetResult(result);
	}
}
