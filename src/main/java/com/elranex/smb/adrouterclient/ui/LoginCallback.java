package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class LoginCallback extends ResultCallback
{
    private final String password;
    final PreLogin login;

    LoginCallback(PreLogin prelogin, String password)
    {
        super();
        login = prelogin;
        this.password = password;
    }

    public void handleLoginResponse(RouterState routerstate)
    {
        // A true isLoginAccepted() counts as success. The entered password is then stored as the
        // login password before the ad list is requested.
        if(RouterUrls.getRouterState().isLoginAccepted())
        {
            RouterUrls.getRouterState().setLoginPassword(password);
            login.getAdInfoList();
        } else
        {
            Logger.logDebug("Login error");
            login.showPasswordError();
        }
    }

    @Override
    public void onResult(Object obj)
    {
        handleLoginResponse((RouterState)obj);
    }
}
