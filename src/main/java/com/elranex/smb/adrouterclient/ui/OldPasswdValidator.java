/*
 * Validates a password field by comparing it with the current new-password input. An exact,
 * case-sensitive match returns RESULT_OK, anything else returns the different-password message id,
 * so the result changes as that field is edited.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

class OldPasswdValidator extends Object implements TextFilter
{
  final com.elranex.smb.adrouterclient.ui.SettingPasswd passwd;

	OldPasswdValidator(SettingPasswd passwd1) { super();
	passwd = passwd1; }
	
	public int checkInput(String s) 
	{
		String newPassword = passwd.newPasswdInput.getValue();
		
		if (!s.equals(newPassword))
		{
			// different password
			return R.string.pre_firstlogin_diffpasswd;
		}
		
		return FilterFactory.RESULT_OK;
	}
}
