/*
 * Handles a click on one menu row by logging the row index and asking the adapter to launch that
 * entry.
 */
package com.elranex.smb.adrouterclient.ui.adapter;

import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class MenuItemClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    /**
     * Captured when the row is bound in MenuAdapter.getView.
     */
    private final int position;

    MenuItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("Click menu " + this.position);
        this.adapter.launchItem(this.position);
    }
}
