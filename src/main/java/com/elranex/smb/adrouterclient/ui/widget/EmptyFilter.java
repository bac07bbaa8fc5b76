/*
 * Text filter that rejects empty input and accepts any other text.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

public class EmptyFilter implements TextFilter {
    final FilterFactory owner;

    public EmptyFilter(FilterFactory f) {
        this.owner = f;
    }

    @Override
    public int checkInput(String text) {
        if (text.length() == 0) {
            Logger.logInfo("Filter,CommanNameFilter: len error ");
            // Failure is reported as a string resource id, which RichEditTextView shows as the
            // error message.
            return R.string.g_error_empty;
        }
        // A single space is not empty, so it passes here.
        return FilterFactory.RESULT_OK;
    }
}
