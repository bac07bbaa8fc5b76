/*
 * Opens the SettingPasswd activity when clicked, using the held SettingSystem as both the intent
 * context and the activity that starts it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class SettingPasswdClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	SettingPasswdClickListener(SettingSystem system1) { super();
	system = system1; }
	
	public void onClick(View v) 
	{
		Intent intent = new Intent(system, SettingPasswd.class);
		system.startActivity(intent);
	}

}
