/*
 * Handles the reply to a static-IP WAN save on SettingNetwork. The bottom button is re-enabled
 * first. On success only a toast is shown. When the selection moved to or from the PPPoE entry and
 * the button does not read Disconnect, the reboot-info step is just logged.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class NetworkStaticIpCallback extends ResultCallback {
    final SettingNetwork network;

    NetworkStaticIpCallback(SettingNetwork network) {
        this.network = network;
    }

    public void onResponse(RequestSettings result) {
        network.enableBottomButton();
        // Success is either isSuccess() or an empty ip4addr in the sent params. The ip4addr key
        // must be present, and no headers are logged here.
        if (result.isSuccess() || result.getParams().get("ip4addr").equals("")) {
            Logger.logInfo("PreWanSetting, STATICIP result");
            Toast.makeText(network, R.string.set_ad_time_success, Toast.LENGTH_SHORT).show();
            // Example: preSelectedItem is PPPoE and curSelectedItem is static IP. They differ and
            // one side is pppoeIndex, so the button text is checked.
            if (network.curSelectedItem != network.preSelectedItem
                    && (network.curSelectedItem == network.pppoeIndex || network.preSelectedItem == network.pppoeIndex)) {
                if (!network.getBottomButtonText().equals(network.getString(R.string.g_disconnect))) {
                    Logger.logInfo("NetworkSetting: onBottomBtnClick, show RebootInfo");
                }
            }
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
