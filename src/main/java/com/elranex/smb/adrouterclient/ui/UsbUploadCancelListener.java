/*
 * Click listener that cancels an upload: clearing showSuccessFlag makes a later successful result
 * delete the uploaded ad, and the click dismisses uploadDialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class UsbUploadCancelListener
    implements View.OnClickListener
{
    final AdmakingUsbUploading uploadingActivity;

    UsbUploadCancelListener(AdmakingUsbUploading admakingusbuploading)
    {
        uploadingActivity = admakingusbuploading;
    }

    @Override
    public void onClick(View view)
    {
        uploadingActivity.showSuccessFlag = false;
        uploadingActivity.uploadDialog.dismiss();
    }
}
