/*
 * Click listener that dismisses its dialog and then calls the activity's onLeftButtonClick.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class AdmakingLeftButtonClickListener implements View.OnClickListener
{
    final AdmakingUsbUploading uploadingActivity;
    private final AlertDialog dialog;

    AdmakingLeftButtonClickListener(AdmakingUsbUploading admakingusbuploading, AlertDialog alertdialog)
    {
        uploadingActivity = admakingusbuploading;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // This passes null rather than the clicked view, so onLeftButtonClick gets no view on this
        // path.
        uploadingActivity.onLeftButtonClick(null);
    }
}
