/*
 * Sends clicks on the action bar's right button to onRightButtonClick, which subclasses override
 * to react.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener{
    final ActionBarActivity activity;

    RightButtonClickListener(ActionBarActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onRightButtonClick(v);
    }
}
