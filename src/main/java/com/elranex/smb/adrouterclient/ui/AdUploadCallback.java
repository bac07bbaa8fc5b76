/*
 * Reports the result of uploading an ad URL to the router, with a toast on success.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdUploadCallback extends ResultCallback
{
    final HomeAdWorker worker;

    AdUploadCallback(HomeAdWorker param)
    {
        super();
        worker = param;
    }

    /**
     * A true isSuccess() counts as success. A failure is only logged, so the user sees no message
     * for it.
     */
    public void handleUploadResult(RequestSettings requestsettings)
    {
        if(requestsettings.isSuccess())
        {
            Logger.logInfo("HomeAdWorker: upload url success");
            Toast.makeText(worker, R.string.uploading_url_success, Toast.LENGTH_SHORT).show();
        } else
        {
            Logger.logInfo("HomeAdWorker: upload url failed");
        }
    }

    /**
     * The result object must be a RequestSettings, or the cast throws.
     */
    @Override
    public void onResult(Object obj)
    {
        handleUploadResult((RequestSettings)obj);
    }
}
