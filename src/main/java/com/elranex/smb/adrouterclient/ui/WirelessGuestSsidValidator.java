/*
 * Validates a guest SSID with two SettingWireless checks in order. Over-long text gets the length
 * message, otherwise text with a special character gets the invalid-character message, otherwise
 * RESULT_OK.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

class WirelessGuestSsidValidator extends Object implements TextFilter 
{
  final com.elranex.smb.adrouterclient.ui.SettingWireless wireless;
	
	WirelessGuestSsidValidator(SettingWireless wireless1) { super();
	wireless = wireless1; }
	
	public int checkInput(String s) 
	{
		// Length is checked first, so a too-long SSID with bad characters reports only the length
		// error.
		if (wireless.exceedsLength(s))
		{
			Logger.logInfo("SettingWireless: guest account ssid too long");
			return R.string.wl_error_len;
		}
		else
		if (wireless.containsSpecialChar(s))
		{
			return R.string.wl_invalid_char;
		}
		else
		{
			return FilterFactory.RESULT_OK;
		}
	}
}
