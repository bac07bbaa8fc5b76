/*
 * Text filter that checks the length of a password plus extra length reported by the owning
 * FilterFactory.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

public class PasswordFilter implements TextFilter {
    final FilterFactory owner;

    public PasswordFilter(FilterFactory f) {
        this.owner = f;
    }

    @Override
    public int checkInput(String text) {
        // The extra length is added to the raw length before the range check.
        int extra = this.owner.getExtraLength(text);
        // The accepted range is 6 to 15 inclusive: "abcde" with extra 0 totals 5 and fails, while
        // with extra 1 it totals 6 and passes.
        if (text.length() + extra < 6 || text.length() + extra > 15) {
            Logger.logInfo("Filter,Password: len error, len :" + text.length());
            return R.string.g_error_password_len;
        }
        Logger.logInfo("Filter,Password: Success");
        return FilterFactory.RESULT_OK;
    }
}
