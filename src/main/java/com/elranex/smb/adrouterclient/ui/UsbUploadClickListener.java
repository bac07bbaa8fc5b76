/*
 * Validates the name in the activity's fileNameEdit; if it passes, opens the progress dialog,
 * starts the upload and sends message 10 to begin the timed progress. The checks run in order:
 * empty name, a leading last dot, more than 64 characters, then a non-image file. The first check
 * that fails shows its toast and stops the click.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class UsbUploadClickListener
    implements View.OnClickListener
{
    final AdmakingUsbUploading uploadingActivity;

    UsbUploadClickListener(AdmakingUsbUploading admakingusbuploading)
    {
        uploadingActivity = admakingusbuploading;
    }

    @Override
    public void onClick(View view)
    {
        Logger.logInfo("AdmakingUsbUploading: Bottom Btn clicked!");
        ((InputMethodManager)uploadingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (uploadingActivity.fileNameEdit.getValue().equals(""))
        {
            Toast.makeText(uploadingActivity, R.string.empty_filename_error, Toast.LENGTH_SHORT).show();
        } else
        {
            Logger.logInfo("AdmakingUsbUploading: lastIndexof dot: " + uploadingActivity.fileNameEdit.getValue().lastIndexOf("."));
            // lastIndexOf returns 0 only when the last dot is the first character, as in ".png". A
            // name with no dot gives -1 and passes this check.
            if (uploadingActivity.fileNameEdit.getValue().lastIndexOf(".") == 0)
                Toast.makeText(uploadingActivity, R.string.illeagal_usb_file_name, Toast.LENGTH_SHORT).show();
            else
            if (uploadingActivity.fileNameEdit.getValue().length() > 64)
                Toast.makeText(uploadingActivity, R.string.too_long_filename_error, Toast.LENGTH_SHORT).show();
            else
            if (uploadingActivity.isNotImageFile())
            {
                Toast.makeText(uploadingActivity, R.string.usb_png_jpg, Toast.LENGTH_SHORT).show();
            } else
            {
                // A new dialog replaces any earlier uploadDialog, including one the handler has
                // set to null.
                uploadingActivity.uploadDialog = (new AlertDialog.Builder(uploadingActivity)).create();
                uploadingActivity.uploadDialog.show();
                Window window = uploadingActivity.uploadDialog.getWindow();
                window.setContentView(R.layout.widget_dlg_usb_uploading);
                // uploadProgress must be set before message 10 is sent, because the handler's
                // stages increment it from the first tick.
                uploadingActivity.uploadProgress = (ProgressBar)window.findViewById(R.id.usb_uploading_progressbar);
                ((Button)window.findViewById(R.id.usb_uploading_cancel)).setOnClickListener(new UsbUploadCancelClickListener(this));
                Logger.logInfo("AdmakingUsbUploading: before snd msg");
                // The upload starts before the first progress tick. From then on the bar moves on
                // the handler's timer, not with the transfer.
                uploadingActivity.uploadFile(uploadingActivity.uploadDialog);
                uploadingActivity.handler.sendEmptyMessage(10);
            }
        }
    }
}
