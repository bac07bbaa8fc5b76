/*
 * Handles the update button in the About screen's dialog: closes the dialog, shows an "updating"
 * toast, starts the update with About's updateInfo through the shared UpdateManager, then shows
 * About's download progress dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.utils.UpdateManager;

class AboutUpdateListener implements View.OnClickListener {
    final About about;
    private final AlertDialog dialog;

    AboutUpdateListener(About about, AlertDialog dialog) {
        this.about = about;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Toast.makeText(about, R.string.updating, Toast.LENGTH_LONG).show();
        UpdateManager.getInstance().startUpdate(about.updateInfo, about);
        about.showDownloadingDialog();
    }
}
