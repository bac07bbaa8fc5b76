/*
 * Text filter that accepts only text matching FilterFactory.IP_PATTERN.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

public class IpFilter implements TextFilter {
    final FilterFactory owner;

    public IpFilter(FilterFactory f) {
        this.owner = f;
    }

    @Override
    public int checkInput(String text) {
        // matches() requires the whole text to fit the pattern, not just part of it.
        if (FilterFactory.IP_PATTERN.matcher(text).matches()) {
            Logger.logInfo("Filter,IP: Success, content: " + text);
            return FilterFactory.RESULT_OK;
        }
        Logger.logInfo("Filter,IP: Pattern error, content: " + text);
        // Failure returns the invalid-address string resource id for display.
        return R.string.g_error_ip_invalid;
    }
}
