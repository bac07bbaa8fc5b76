/*
 * Forwards a click on the first system menu entry to SettingSystem, which shows the logout dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class SystemMenuFirstClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	SystemMenuFirstClickListener(SettingSystem system1) { super();
	system = system1; }
	
	public void onClick(View v) 
	{
			system.showLogoutDialog();
	}

}
