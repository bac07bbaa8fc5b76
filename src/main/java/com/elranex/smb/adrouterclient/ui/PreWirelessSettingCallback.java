/*
 * Handles the reply to the first-run wireless setup. It holds the office and guest SSIDs and
 * passwords that were sent. On success it logs the response and chooses the next screen from the
 * device's connected SSID. If that SSID was just given an empty password, it opens PreLogin;
 * otherwise it opens the config-finish screen with all four values.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class PreWirelessSettingCallback extends ResultCallback {
    /**
     * These are the values as typed, before encoding. They are kept for the redirect choice and
     * the finish screen.
     */
    private final String officeSsid;
    private final String officePassword;
    private final String guestSsid;
    private final String guestPassword;
    final PreWirelessSettingClickListener outer;

    PreWirelessSettingCallback(PreWirelessSettingClickListener listener, String officeSsid, String officePassword, String guestSsid, String guestPassword) {
        this.outer = listener;
        this.officeSsid = officeSsid;
        this.officePassword = officePassword;
        this.guestSsid = guestSsid;
        this.guestPassword = guestPassword;
    }

    public void onResponse(RequestSettings result) {
        // The button is re-enabled on every reply. A reply whose isSuccess() is false does
        // nothing else.
        outer.setting.enableBottomButton();
        if (result.isSuccess()) {
            Logger.logInfo("PreWirelessSettting: before process");
            outer.setting.logMap(result.getResponseValues());
            Logger.logInfo("PreWirelessSetting: about to redirect");
            // Example: connected to the office SSID with an empty office password opens PreLogin.
            // With a non-empty password the guest check runs next, then config finish.
            if (officeSsid.equals(outer.setting.getConnectedSsid()) && officePassword.equals("")) {
                outer.setting.startActivity(new Intent(outer.setting, PreLogin.class));
            } else if (guestSsid.equals(outer.setting.getConnectedSsid()) && guestPassword.equals("")) {
                outer.setting.startActivity(new Intent(outer.setting, PreLogin.class));
            } else {
                Logger.logInfo("PreWirelessSetting: redirect to config finish!");
                outer.setting.openConfigFinish(officeSsid, officePassword, guestSsid, guestPassword);
            }
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
