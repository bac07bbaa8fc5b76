/*
 * Drives the upload dialog's progress bar from a timer rather than from transfer data, and turns a
 * failed upload's filecode into a matching message. UsbUploadClickListener starts it by sending
 * message 10, and from then on the stages chain themselves through the activity's handler.
 * UsbUploadResultCallback writes resultReported and fileCode, and stage 100 reads them. All state
 * lives on the activity: fakeProgress, uploadProgress, uploadDialog, resultReported and fileCode.
 * Because it uses the no-argument Handler constructor, messages are handled on the thread that
 * created it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

/**
 * Fakes upload progress on a timer. Stages 10, 30 and 99 reschedule themselves, and stage 100
 * reports the outcome held in fileCode.
 */
class AdmakingUsbUploadHandler extends Handler
{
    /**
     * The activity whose fields every stage reads and writes; the handler keeps no counters of its
     * own.
     */
    final AdmakingUsbUploading uploadingActivity;

    AdmakingUsbUploadHandler(AdmakingUsbUploading admakingusbuploading)
    {
        super();
        uploadingActivity = admakingusbuploading;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        // Below 30, each tick adds 2 to fakeProgress and 1 to the bar, every 100 ms. At 30 it hands
        // over to stage 30.
        case 10:
            // Traced from fakeProgress 0, the ticks reach 2, 4 and so on up to 30, which takes 15
            // ticks. The 16th tick reads 31, moves the bar once more and schedules stage 30, so
            // this stage advances the bar 16 steps.
            uploadingActivity.fakeProgress = uploadingActivity.fakeProgress + 1;
            if (uploadingActivity.fakeProgress >= 30)
            {
                uploadingActivity.uploadProgress.incrementProgressBy(1);
                uploadingActivity.handler.sendEmptyMessageDelayed(30, 100L);
            } else
            {
                uploadingActivity.fakeProgress = uploadingActivity.fakeProgress + 1;
                uploadingActivity.uploadProgress.incrementProgressBy(1);
                uploadingActivity.handler.sendEmptyMessageDelayed(10, 100L);
            }
            break;

        // Same pattern as stage 10, running until fakeProgress reaches 99 and then moving to stage
        // 99.
        case 30:
            // Continuing from 31, the ticks reach 33, 35 and so on up to 99, which takes 34 ticks.
            // The next tick reads 100 and schedules stage 99, so this stage advances the bar 35
            // steps.
            uploadingActivity.fakeProgress = uploadingActivity.fakeProgress + 1;
            if (uploadingActivity.fakeProgress >= 99)
            {
                uploadingActivity.uploadProgress.incrementProgressBy(1);
                uploadingActivity.handler.sendEmptyMessageDelayed(99, 100L);
            } else
            {
                uploadingActivity.fakeProgress = uploadingActivity.fakeProgress + 1;
                uploadingActivity.uploadProgress.incrementProgressBy(1);
                uploadingActivity.handler.sendEmptyMessageDelayed(30, 100L);
            }
            break;

        // Below 100 each tick adds 2 and repeats after 50 ms; at 100 or more, stage 100 is sent
        // after only 10 ms. Arriving from stage 30 at 100, the first tick reads 101, so this stage
        // runs once and the whole run moves the bar 52 steps.
        case 99:
            uploadingActivity.fakeProgress = uploadingActivity.fakeProgress + 1;
            if (uploadingActivity.fakeProgress >= 100)
            {
                uploadingActivity.uploadProgress.incrementProgressBy(1);
                uploadingActivity.handler.sendEmptyMessageDelayed(100, 10L);
            } else
            {
                uploadingActivity.fakeProgress = uploadingActivity.fakeProgress + 1;
                uploadingActivity.uploadProgress.incrementProgressBy(1);
                uploadingActivity.handler.sendEmptyMessageDelayed(99, 50L);
            }
            break;

        case 100:
            // resultReported makes this report run at most once. The success callback sets it before
            // sending 100, so this block only runs for failures.
            if (!uploadingActivity.resultReported)
            {
                // fakeProgress is zeroed so that the next run of stage 10 counts from 0 again.
                uploadingActivity.fakeProgress = 0;
                uploadingActivity.resultReported = true;
                // fileCode is the filecode header from the failed result. Only "0", "1", "3"
                // and "4" get their own error.
                if (uploadingActivity.fileCode.equals("0"))
                {
                    // Code "0" gets only a short toast, while codes "1", "3" and "4" open their
                    // own failure dialog through the activity.
                    Toast.makeText(uploadingActivity, R.string.usb_uploading_failed_error, Toast.LENGTH_SHORT).show();
                    uploadingActivity.fileCode = "";
                    uploadingActivity.uploadDialog.dismiss();
                } else
                if (uploadingActivity.fileCode.equals("1"))
                {
                    Logger.logInfo("AdmakingUsbUploading: Too big file");
                    // Each known code closes the progress dialog before its failure dialog opens,
                    // and clears fileCode back to an empty string.
                    uploadingActivity.uploadDialog.dismiss();
                    uploadingActivity.fileCode = "";
                    uploadingActivity.showUploadFailedDialog();
                } else
                if (uploadingActivity.fileCode.equals("3"))
                {
                    Logger.logInfo("AdmakingUsbUploading: USB disconnected");
                    uploadingActivity.uploadDialog.dismiss();
                    uploadingActivity.fileCode = "";
                    uploadingActivity.showCheckFailedDialog();
                } else
                if (uploadingActivity.fileCode.equals("4"))
                {
                    Logger.logInfo("AdmakingUsbUploading: USB NO ADV FILE");
                    uploadingActivity.uploadDialog.dismiss();
                    uploadingActivity.fileCode = "";
                    uploadingActivity.showLookingFileFailedDialog();
                } else
                {
                    // Any other code lands here, including an empty string: the bar is filled to
                    // 100 and the dialog is dismissed. Only this branch sets uploadDialog to null;
                    // UsbUploadClickListener builds a new dialog before each upload.
                    Logger.logInfo("AdmakingUsbUploading: mHandler reset variables");
                    uploadingActivity.uploadProgress.setProgress(100);
                    uploadingActivity.uploadDialog.dismiss();
                    uploadingActivity.uploadDialog = null;
                    Toast.makeText(uploadingActivity, R.string.usb_uploading_failed_info_1, Toast.LENGTH_SHORT).show();
                }
            }
            break;

        // Any other message code is ignored.
        default:
            break;
        }
    }
}
