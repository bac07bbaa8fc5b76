/*
 * Validates the main wireless password with the same length rules as the guest password check,
 * returning the length-error string resource id or FilterFactory.RESULT_OK.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

class WirelessPasswordValidator implements TextFilter {
	final PreWirelessSetting setting;
	
	WirelessPasswordValidator(PreWirelessSetting paramPreWirelessSetting) {
	    this.setting = paramPreWirelessSetting;
	}

	@Override
	public int checkInput(String value) {
		// Text made only of hex characters may be 8 to 64 characters long; empty text passes.
		if(this.setting.isHexString(value)){
			Logger.logInfo("PreWirelessSetting: guestPassword only hex character, lenth: "+value.length());
			if(value.length()!=0 && (value.length()<8 || value.length()>64)){
				Logger.logInfo("PreWirelessSetting: guestPassword error");
				return R.string.g_error_wl_passwd_len;
			}
		}
		// Other text is capped at 63 characters, so 64 non-hex characters return the error while
		// 64 hex characters pass, having been handled above.
		if(!this.setting.isHexString(value) && (value.length()!=0 && (value.length()<8 || value.length()>63))){
			Logger.logInfo("PreWirelessSetting: guestPassword error");
			return R.string.g_error_wl_passwd_len;
		}
		return FilterFactory.RESULT_OK;
	}
}
