package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

/**
 * SSID check for the office network. It returns a string resource id, or RESULT_OK.
 */
class OfficeSsidValidator implements TextFilter {
	final PreWirelessSetting setting;
	
	OfficeSsidValidator(PreWirelessSetting paramPreWirelessSetting) {
	    this.setting = paramPreWirelessSetting;
	}

	@Override
	public int checkInput(String value) {
		// Length is checked before special characters.
		if (this.setting.isSsidTooLong(value)) {
			Logger.logInfo("PreWirelessSetting: office account ssid too long");
			return R.string.wl_error_len;
		}
		if(this.setting.containsSpecialChar(value)){
			return R.string.wl_invalid_char;
		}
		return FilterFactory.RESULT_OK;
	}
}
