/*
 * Opens the About activity on click, with the held SettingSystem serving as both the intent
 * context and the activity that starts it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class AboutClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingSystem system;
	
	AboutClickListener(SettingSystem system1) { super();
	system = system1; }
	
	public void onClick(View v) 
	{
		Intent intent = new Intent(system, About.class);

		system.startActivity(intent);
	}
}
