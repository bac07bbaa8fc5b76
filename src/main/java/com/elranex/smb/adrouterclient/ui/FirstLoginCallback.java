/*
 * Handles the first login result. The router state is ignored, the bottom button is enabled again,
 * and then goToWanSetting moves the screen on.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class FirstLoginCallback extends ResultCallback
{
    final PreFirstLogin login;

    FirstLoginCallback(PreFirstLogin prefirstlogin)
    {
        super();
        login = prefirstlogin;
    }

    public void handleFirstLoginResult(RouterState routerstate)
    {
        login.enableBottomButton();
        login.goToWanSetting();
    }

    @Override
    public void onResult(Object obj)
    {
        handleFirstLoginResult((RouterState)obj);
    }
}
