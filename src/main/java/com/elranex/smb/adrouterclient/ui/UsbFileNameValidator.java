/*
 * Checks a proposed file name and returns a string resource id naming the error, or
 * FilterFactory.RESULT_OK. Length is checked first, so a 65-character name reports too long even
 * if its characters are also invalid.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;
import com.elranex.smb.adrouterclient.utils.StringUtils;

class UsbFileNameValidator
    implements TextFilter
{
    final AdmakingUsbUploading uploadingActivity;

    UsbFileNameValidator(AdmakingUsbUploading admakingusbuploading)
    {
        uploadingActivity = admakingusbuploading;
    }

    @Override
    public int checkInput(String s)
    {
        if (s.length() > 64)
            return R.string.too_long_filename_error;
        if (StringUtils.isValidFileName(s))
            return FilterFactory.RESULT_OK;
        else
            return R.string.usb_name_error;
    }
}
