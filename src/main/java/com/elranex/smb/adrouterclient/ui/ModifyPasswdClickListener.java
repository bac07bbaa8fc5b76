package com.elranex.smb.adrouterclient.ui;

import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.utils.CryptoUtils;
import com.elranex.smb.adrouterclient.utils.StringUtils;

class ModifyPasswdClickListener extends Object implements View.OnClickListener {
  final com.elranex.smb.adrouterclient.ui.SettingPasswd passwd;
	
	ModifyPasswdClickListener(SettingPasswd passwd1) { super();
	passwd = passwd1; }
	
	/**
	 * The checks run in order: Chinese characters first, then the validity of all three fields,
	 * then the match of the new password and its confirmation. Each failure shows a toast and
	 * returns before any request is built.
	 */
	public void onClick(View v) 
	{
		RequestSettings settings = new RequestSettings(passwd.context);	
		String newPassword = passwd.newPasswdInput.getValue();
		String confirmPassword = passwd.confirmPasswdInput.getValue();
		
		if (StringUtils.containsChinese(newPassword) || StringUtils.containsChinese(confirmPassword))
		{
			// Chinese characters are not allowed
			Toast.makeText(passwd, R.string.g_chinese_not_allowed, Toast.LENGTH_SHORT).show();
			return;
		}
		else if (!(passwd.newPasswdInput.isValid() && 
				passwd.confirmPasswdInput.isValid() && passwd.oldPasswdInput.isValid()))
		{
			Toast.makeText(passwd, R.string.g_illegal_passwd, Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			if (!newPassword.equals(confirmPassword))
			{
				// different password, not allow
				Toast.makeText(passwd, R.string.pre_firstlogin_diffpasswd, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// The button stays disabled until ModifyPasswdResultCallback re-enables it.
		passwd.disableBottomButton();
		
		try 
		{
	        settings.setUri(RouterUrls.getSystemSettingUrl());
		} 
		catch (Exception e) 
		{
	        // ignore errors
			e.printStackTrace();
	    }

		SettingTask task = new SettingTask();
		// The callback gets the plain new password so it can be saved locally after success.
		task.setListener(new ModifyPasswdResultCallback(this, newPassword));
		// Both passwords go to the router as upper-cased hashes, never as plain text.
		String oldpasswd = CryptoUtils.hash(passwd.oldPasswdInput.getValue()).toUpperCase();
		settings.putParam("oldPasswd", oldpasswd);
		String newpasswd = CryptoUtils.hash(passwd.newPasswdInput.getValue()).toUpperCase();
		settings.putParam("newPasswd", newpasswd);
		task.execute(settings);
	}
}
