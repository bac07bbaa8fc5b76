/*
 * After the reboot request returns, logs the router's response values and opens PreDiscoveryFailed
 * from SettingSystem. The success of the request is not checked, so this happens whatever the
 * outcome.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

import java.util.Map;

class RebootResultCallback extends ResultCallback
{
  final com.elranex.smb.adrouterclient.ui.RebootConfirmClickListener owner;
	
	RebootResultCallback(RebootConfirmClickListener owner1) { super();
	owner = owner1; }
	
	
	@SuppressWarnings("rawtypes")
	public void handleResult(RequestSettings rs) 
	{
		Logger.logInfo("SettingSystem: to PreDiscoveryFailed");
		Intent intent = new Intent(owner.system, PreDiscoveryFailed.class);
		// The response values are only logged here. rs must be non-null, or this line throws.
		Map ret = rs.getResponseValues();
		Logger.logInfo("SettingSystem: " + ret);
		owner.system.startActivity(intent);
	}

@Override
public void onResult(Object resultObject) {
	handleResult((RequestSettings)resultObject);
}
}
