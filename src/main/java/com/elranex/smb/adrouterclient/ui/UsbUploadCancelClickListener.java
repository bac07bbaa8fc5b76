/*
 * Cancel button of the upload progress dialog. It reaches the activity through the listener that
 * built it, clears showSuccessFlag so a later success deletes the upload, and closes the dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class UsbUploadCancelClickListener
    implements View.OnClickListener
{
    final UsbUploadClickListener uploadClickListener;

    UsbUploadCancelClickListener(UsbUploadClickListener usbuploadclicklistener)
    {
        uploadClickListener = usbuploadclicklistener;
    }

    @Override
    public void onClick(View view)
    {
        uploadClickListener.uploadingActivity.showSuccessFlag = false;
        uploadClickListener.uploadingActivity.uploadDialog.dismiss();
    }
}
