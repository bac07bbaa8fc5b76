/*
 * Cancel button handler for the reboot dialog. A click only dismisses the dialog it was built with
 * and sends no request.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class RebootCancelClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	private final AlertDialog dialog;
	
	RebootCancelClickListener(SettingSystem system1, AlertDialog dialog) { super();
	system = system1;
	this.dialog = dialog; }
	
	public void onClick(View v) 
	{
		dialog.dismiss();
	}

}
