/*
 * Receives the reply to an ad delete request and logs a line only when the delete succeeded. A
 * failed delete produces no log, toast or other action here.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdDeleteResultCallback extends ResultCallback
{
    final AdmakingUsbUploading uploadingActivity;

    AdDeleteResultCallback(AdmakingUsbUploading admakingusbuploading)
    {
        uploadingActivity = admakingusbuploading;
    }

    public void onDeleteResult(RequestSettings requestsettings)
    {
        if (requestsettings.isSuccess())
            Logger.logInfo("AdmakingUsbUploading: sndDeleteAdMsg delete success");
    }

    @Override
    public void onResult(Object obj)
    {
        // onResult supplies an untyped Object, so it is cast to RequestSettings; any other type
        // would throw ClassCastException.
        onDeleteResult((RequestSettings)obj);
    }
}
