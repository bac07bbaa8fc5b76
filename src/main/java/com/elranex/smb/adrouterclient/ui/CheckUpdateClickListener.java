/*
 * Starts the About screen's update check on a click and then shows a short toast saying a check is
 * under way.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;

class CheckUpdateClickListener implements View.OnClickListener {
    final About about;

    CheckUpdateClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        about.startUpdateCheck();
        Toast.makeText(about, R.string.checking_updating, Toast.LENGTH_SHORT).show();
    }
}
