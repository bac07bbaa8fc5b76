/*
 * Validates an office SSID. Over-long text returns the length message id, otherwise text with a
 * special character returns the invalid-character id, otherwise RESULT_OK; because length is
 * checked first, length errors win.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

class WirelessOfficeSsidValidator extends Object implements TextFilter {
  final SettingWireless wireless;
  
  WirelessOfficeSsidValidator(final SettingWireless wireless) { 
    super();
    this.wireless = wireless;
  }
  
  @Override
  public int checkInput(String s) {
    // Both checks are the same SettingWireless methods the guest SSID validator uses, so the two
    // share their limits.
    if (wireless.exceedsLength(s)) {
      Logger.logInfo("SettingWireless: office account ssid too long");
      return R.string.wl_error_len;
    } else if (wireless.containsSpecialChar(s)) {
      return R.string.wl_invalid_char;
    }
    else
    {
      return FilterFactory.RESULT_OK;
    }
  }
}
