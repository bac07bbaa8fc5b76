/*
 * Turns update-check result codes into feedback on the About screen: what 1 shows a no-new-version
 * toast and dialog, 2 a server-error toast, 3 the update dialog and 4 the no-new-version dialog
 * without a toast; any other code is only logged.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class AboutHandler extends Handler {

    final About about;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on the UI thread for the toasts and dialogs.
     */
    AboutHandler(About about) {
        super();
        this.about = about;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logInfo("About: IN mHandler");
        switch (msg.what) {
        case 1:
            Toast.makeText(about, R.string.no_new_version, Toast.LENGTH_SHORT).show();
            about.showNoNewVersionDialog();
            break;
        case 2:
            Toast.makeText(about, R.string.update_server_error, Toast.LENGTH_SHORT).show();
            break;

        case 3:
            about.showUpdateDialog();
            break;
        case 4:
            about.showNoNewVersionDialog();
            break;
        default:
            Logger.logInfo("About: default ");
            break;
        }
    }
}
