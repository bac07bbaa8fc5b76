/*
 * Confirms logout by building a request to the router's logout URL with intlogout=1. It runs the
 * request through a SettingTask whose result goes to LogoutResultCallback, then dismisses the
 * dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

class LogoutConfirmClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	private final AlertDialog dialog;
	
	LogoutConfirmClickListener(SettingSystem system1, AlertDialog dialog) { super();
	system = system1;
	this.dialog = dialog; }
	
	
	public void onClick(View v) 
	{
		RequestSettings settings = new RequestSettings(system.context);	
		// If the logout URL cannot be obtained, the exception is only logged and printed, and the
		// task still runs with the parameter set.
		try 
		{
	        settings.setUri(RouterUrls.getLogoutUrl());
		} 
		catch (Exception e) 
		{
	        // ignore errors
			Logger.logInfo("SystemSetting: get LogoutUrl exception");
			e.printStackTrace();
	    }
		SettingTask task = new SettingTask();
		task.setListener(new LogoutResultCallback(this));
		settings.putParam("intlogout", "1");
		task.execute(settings);
		
		dialog.dismiss();
	}

}
