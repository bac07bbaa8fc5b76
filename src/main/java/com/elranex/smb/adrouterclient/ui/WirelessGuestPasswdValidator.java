/*
 * Checks a guest Wi-Fi password length. Empty text is accepted, hex-only text must have 8 to 64
 * characters, and any other text 8 to 63.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

class WirelessGuestPasswdValidator extends Object implements TextFilter 
{
  final com.elranex.smb.adrouterclient.ui.SettingWireless wireless;
	
	WirelessGuestPasswdValidator(SettingWireless wireless1) { super();
	wireless = wireless1; }
	
	public int checkInput(String s) 
	{
		// For example, a 64-character hex string passes, but 64 characters containing a non-hex
		// letter fail the 63 limit below. Hex text within range skips the second block.
		if (wireless.isHexString(s))
		{
			Logger.logInfo("SettingWireless: guestPassword only hex character, lenth: " + s.length());
			if (s.length() == 0)
			{
				return FilterFactory.RESULT_OK;
			}
			else if ((s.length() < 8) || (s.length() > 64))
			{
				Logger.logInfo("SettingWireless: guestPassword error");
				return R.string.g_error_wl_passwd_len;
			}
		}
		
		if (!wireless.isHexString(s))
		{
			if (s.length() == 0)
			{
				// allow empty guest password!
				return FilterFactory.RESULT_OK;
			}
			
			if ((s.length() < 8) || (s.length() > 63))
			{
				Logger.logInfo("SettingWireless: guestPassword error");
				return R.string.g_error_wl_passwd_len;
			}
		}
		return FilterFactory.RESULT_OK;
	}

}
