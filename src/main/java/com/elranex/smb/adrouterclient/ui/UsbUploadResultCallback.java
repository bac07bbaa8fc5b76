/*
 * Handles the reply to an upload that was started with the dialog passed in. On success it marks
 * the result reported and sends message 100, which the handler then skips. It closes that dialog,
 * shows the success dialog, and either queues the download of page pageIndex + 1 or deletes that
 * page after a cancel. On failure it stores the filecode for stage 100 to report.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

import java.util.Map;

class UsbUploadResultCallback extends ResultCallback
{
    final AdmakingUsbUploading uploadingActivity;
    private final AlertDialog dialog;

    UsbUploadResultCallback(AdmakingUsbUploading admakingusbuploading, AlertDialog alertdialog)
    {
        uploadingActivity = admakingusbuploading;
        dialog = alertdialog;
    }

    public void onUploadResult(RequestSettings requestsettings)
    {
        if (requestsettings.isSuccess())
        {
            uploadingActivity.resultReported = true;
            uploadingActivity.handler.sendEmptyMessage(100);
            uploadingActivity.logParams(requestsettings.getResponseValues());
            dialog.dismiss();
            uploadingActivity.showUploadSuccessDialog();
            // A false flag means cancel was pressed during the upload. The uploaded page is then
            // deleted (pageIndex 2 deletes page 3), and the flag is reset for the next upload.
            if (uploadingActivity.showSuccessFlag)
            {
                AppGlobals.setPendingAdDownload(uploadingActivity.pageIndex + 1);
            } else
            {
                Logger.logInfo("AdmakingUsbUploading: delete uploaded ad");
                uploadingActivity.deletePage(uploadingActivity.pageIndex + 1);
                uploadingActivity.showSuccessFlag = true;
            }
        } else
        {
            // Left false so stage 100 reports this filecode. The handler reads it only when stage
            // 100 arrives. A cancel of this attempt must not cost the next one its ad.
            uploadingActivity.resultReported = false;
            uploadingActivity.showSuccessFlag = true;
            Map map = requestsettings.getResponseValues();
            Logger.logInfo("AdmakingUsbUploading: result not success, before process");
            uploadingActivity.logParams(map);
            // The value is cast to String; if the key is absent, Map.get returns null and fileCode
            // becomes null.
            uploadingActivity.fileCode = (String)map.get("filecode");
            Logger.logInfo("AdmakingUsbUploading: filecode : " + uploadingActivity.fileCode);
        }
    }

    @Override
    public void onResult(Object obj)
    {
        onUploadResult((RequestSettings)obj);
    }
}
