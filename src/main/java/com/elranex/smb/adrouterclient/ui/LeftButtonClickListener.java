/*
 * Logs a debug line for each click on the action bar's left icon button and then forwards the
 * click to onLeftButtonClick.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class LeftButtonClickListener implements View.OnClickListener{
    final ActionBarActivity activity;

    LeftButtonClickListener(ActionBarActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("Left button click");
        this.activity.onLeftButtonClick(v);
    }
}
