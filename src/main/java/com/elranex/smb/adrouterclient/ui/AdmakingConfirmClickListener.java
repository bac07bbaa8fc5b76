/*
 * Click listener that dismisses its dialog and then hands the clicked view to the activity's
 * onBottomBtnClick.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class AdmakingConfirmClickListener implements View.OnClickListener
{
    final AdmakingUsbUploading uploadingActivity;
    private final AlertDialog dialog;

    AdmakingConfirmClickListener(AdmakingUsbUploading admakingusbuploading, AlertDialog alertdialog)
    {
        uploadingActivity = admakingusbuploading;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog closes before onBottomBtnClick runs, so any dialog opened from there is not
        // stacked over this one.
        dialog.dismiss();
        uploadingActivity.onBottomBtnClick(view);
    }
}
