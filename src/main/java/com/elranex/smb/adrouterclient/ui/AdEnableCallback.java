/*
 * Applies the router's answer to an enable request for one page. On success it shows a toast and
 * marks the shared entry enabled. On failure it only shows a failure toast.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdEnableCallback extends ResultCallback
{
    private final int index;
    final HomeAdWorker worker;

    AdEnableCallback(HomeAdWorker param, int i)
    {
        super();
        worker = param;
        index = i;
    }

    public void handleEnableResult(RequestSettings requestsettings)
    {
        if(requestsettings.isSuccess())
        {
            Toast.makeText(worker, R.string.ad_enabled, Toast.LENGTH_SHORT).show();
            Logger.logInfo((new StringBuilder("HomeAdWorker: enable, update bean, index: ")).append(index).toString());
            ((DialogConfig)AppGlobals.getAdEntries().get(index)).setEnabled(true);
            // The switch is updated only if that page is still in view. Otherwise the page change
            // listener reads the stored enabled flag when the page is selected again.
            if(index == worker.adPager.getCurrentItem())
                worker.setAdSwitch(true);
        } else
        {
            Toast.makeText(worker, R.string.ad_enable_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object obj)
    {
        handleEnableResult((RequestSettings)obj);
    }
}
