/*
 * Checks one string and returns FilterFactory.RESULT_OK, RESULT_CONTINUE, or an error string
 * resource id.
 */
package com.elranex.smb.adrouterclient.ui.widget;

public interface TextFilter {
    int checkInput(String str);
}
