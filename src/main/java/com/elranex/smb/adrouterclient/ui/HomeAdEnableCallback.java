/*
 * Handles the reply to a request that disables the ad at one position. On success it shows a
 * toast, marks the cached DialogConfig disabled and, if that ad is on screen, turns the worker's
 * switch off. On failure it only shows an error toast.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class HomeAdEnableCallback extends ResultCallback
{
    final HomeAdWorker worker;
    /**
     * Used both as the key into AppGlobals.getAdEntries and as the pager item index this reply
     * belongs to.
     */
    private final int position;

    HomeAdEnableCallback(HomeAdWorker homeadworker, int i)
    {
        worker = homeadworker;
        position = i;
    }

    public void handleDisableResult(RequestSettings requestsettings)
    {
        if (requestsettings.isSuccess())
        {
            Toast.makeText(worker, R.string.ad_disabled, Toast.LENGTH_SHORT).show();
            Logger.logInfo((new StringBuilder()).append("HomeAdWorker: enable, update bean, index: ").append(position).toString());
            ((DialogConfig)AppGlobals.getAdEntries().get(position)).setEnabled(false);
            // The switch reflects only the page currently shown. A reply for another page updates
            // the cached entry but leaves the switch as it is.
            if (position == worker.adPager.getCurrentItem())
                worker.setAdSwitch(false);
        } else
        {
            Toast.makeText(worker, R.string.ad_disable_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object obj)
    {
        handleDisableResult((RequestSettings)obj);
    }
}
