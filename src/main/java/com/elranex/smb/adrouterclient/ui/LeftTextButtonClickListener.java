/*
 * Sends clicks on the left text button to onLeftButtonClick, the same hook the left icon button
 * uses.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class LeftTextButtonClickListener implements View.OnClickListener{
    final ActionBarActivity activity;

    LeftTextButtonClickListener(ActionBarActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onLeftButtonClick(v);
    }
}
