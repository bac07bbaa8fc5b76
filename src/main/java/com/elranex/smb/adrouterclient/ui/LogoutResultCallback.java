/*
 * Handles the logout request's result by opening PreLogin from SettingSystem, whatever the result
 * holds.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class LogoutResultCallback extends ResultCallback
{
  final com.elranex.smb.adrouterclient.ui.LogoutConfirmClickListener owner;
	
	LogoutResultCallback(LogoutConfirmClickListener owner1) { super();
	owner = owner1; }
	
	
	
	public void handleResult(RequestSettings rs) 
	{
		Intent intent = new Intent(owner.system, PreLogin.class);
		owner.system.startActivity(intent);
	}



@Override
public void onResult(Object resultObject) {
	// The generic result is cast to RequestSettings, so a result of any other type throws
	// ClassCastException here.
	handleResult((RequestSettings) resultObject);
}

}
