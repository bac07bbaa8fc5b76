/*
 * Login button handler. It shows the logging-in text, then logs in with the password. When Wi-Fi
 * is off outside debug mode, it shows a toast and opens PreDiscoveryFailed instead.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;

class PreLoginClickListener
    implements android.view.View.OnClickListener
{
    final PreLogin login;

    PreLoginClickListener(PreLogin prelogin)
    {
        login = prelogin;
    }

    @Override
    public void onClick(View view)
    {
        // The label changes before the check, so it also reads logging in on the failure path.
        login.loginButton.setText(R.string.pre_login_loginning);
        boolean wifiConnected = login.isWifiConnected();
        boolean debug = DebugFlags.isDebug();
        // showFailure ends true only when there is no Wi-Fi and debug is off. In debug mode login
        // is tried even without Wi-Fi.
        boolean showFailure = false;
        if(!wifiConnected)
        {
            showFailure = false;
            if(!debug)
                showFailure = true;
        }
        if(showFailure)
        {
            Toast.makeText(login, R.string.g_wireless_disconnected, Toast.LENGTH_SHORT).show();
            Logger.logInfo("PreLogin: to PreDiscoveryFailed");
            Intent intent = new Intent(login, PreDiscoveryFailed.class);
            login.startActivity(intent);
        } else
        {
            Logger.logInfo("PreLogin: login");
            login.loginWithPassword();
        }
    }
}
