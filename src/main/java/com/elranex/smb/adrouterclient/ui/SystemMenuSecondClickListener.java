/*
 * Forwards a click on the second system menu entry to SettingSystem, which shows the reboot
 * dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class SystemMenuSecondClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	SystemMenuSecondClickListener(SettingSystem system1) { super();
	system = system1; }
	
	
	public void onClick(View v) 
	{
			system.showRebootDialog();
	}
}
