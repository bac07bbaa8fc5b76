/*
 * Exit button for the discovery failed screen. It logs how many activities the application counts,
 * then has the application singleton exit the app.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.common.Logger;

class DiscoveryFailedExitListener
    implements android.view.View.OnClickListener
{
    final PreDiscoveryFailed failed;

    DiscoveryFailedExitListener(PreDiscoveryFailed prediscoveryfailed)
    {
        failed = prediscoveryfailed;
    }

    @Override
    public void onClick(View view)
    {
        Logger.logInfo("PreDiscoveryFailed: before exits, activity number: " + AdrApplication.getInstance().getActivityCount());
        AdrApplication.getInstance().exitApp();
    }
}
