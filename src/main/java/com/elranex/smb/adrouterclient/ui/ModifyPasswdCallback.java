/*
 * Result handler for a password change. It holds the new password string so it can be stored in
 * the shared router state once the router accepts the change.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class ModifyPasswdCallback extends ResultCallback
{
  final SettingPasswd passwd;
	
	private final String newPasswd;
	
	ModifyPasswdCallback(SettingPasswd passwd1, String s) { super();
	passwd = passwd1;
	newPasswd = s; }

	
	/**
	 * On success it shows a toast, saves the new password in router state and opens PreLogin. When
	 * isSuccess() is false, nothing happens.
	 */
	public void handleResult(RequestSettings rs) 
	{
	if( rs.isSuccess())
	{
		Logger.logInfo("ModifyPasswd: success, setting new passwd");
		
		Toast.makeText(passwd, R.string.g_set_success, Toast.LENGTH_SHORT).show();
		
		
		// The router state is updated before PreLogin starts, so the state already holds the new
		// password when that activity opens.
		RouterUrls.getRouterState().setPassword(newPasswd);
		
		Intent intent = new Intent(passwd, PreLogin.class);
		passwd.startActivity(intent);
	}
	}

      /**
       * The argument is cast to RequestSettings, so any other type throws ClassCastException.
       */
      public void onResult(Object r) {
    	  handleResult((RequestSettings)r);
              }
}
