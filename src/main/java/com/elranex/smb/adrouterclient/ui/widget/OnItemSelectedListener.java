/*
 * Callback that PopupSpinner.setSelection fires only when the chosen index changes.
 */
package com.elranex.smb.adrouterclient.ui.widget;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
