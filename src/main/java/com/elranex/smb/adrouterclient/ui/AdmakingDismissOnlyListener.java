/*
 * Click listener that only dismisses the dialog passed to it. The activity reference is kept but
 * not read here.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class AdmakingDismissOnlyListener implements View.OnClickListener
{
    final AdmakingUsbUploading uploadingActivity;
    private final AlertDialog dialog;

    AdmakingDismissOnlyListener(AdmakingUsbUploading admakingusbuploading, AlertDialog alertdialog)
    {
        uploadingActivity = admakingusbuploading;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
