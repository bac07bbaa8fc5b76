/*
 * Runs once the ad information list arrives. It hands the result to the login screen, processes
 * the ad content, then redirects to the main page, in that order.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdContentCallback extends ResultCallback
{
    final PreLogin login;

    AdContentCallback(PreLogin prelogin)
    {
        super();
        login = prelogin;
    }

    @Override
    public void onResult(Object obj)
    {
        login.handleAdInfoList(obj);
        Logger.logInfo("PreLogin: before handleAdContent");
        login.handleAdContent();
        Logger.logInfo("PreLogin: before redirect");
        login.redirectMainPage();
    }
}
