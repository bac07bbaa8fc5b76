/*
 * Confirms a reboot by posting btn_reboot=btn_reboot to the router's reboot URL through a
 * SettingTask whose result goes to RebootResultCallback. The dialog is dismissed right after the
 * task starts, without waiting for it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

class RebootConfirmClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	private final AlertDialog dialog;
	
	RebootConfirmClickListener(SettingSystem system1, AlertDialog dialog) { super();
	system = system1;
	this.dialog = dialog; }
	
	public void onClick(View v) 
	{
		RequestSettings settings = new RequestSettings(system.context);	
		// A failure to obtain the URL is only logged and printed, and the task is still started
		// with the parameter set.
		try 
		{
	        settings.setUri(RouterUrls.getRebootIfrUrl());
		} 
		catch (Exception e) 
		{
	        // ignore errors
			Logger.logInfo("SystemSetting: get LogoutUrl exception");
			e.printStackTrace();
	    }
		
		SettingTask task = new SettingTask();
		task.setListener(new RebootResultCallback(this));
		settings.putParam("btn_reboot", "btn_reboot");
		
		task.execute(settings);
		dialog.dismiss();
	}

}
