/*
 * Handles the reply to a DHCP WAN save on SettingNetwork. The bottom button is re-enabled first.
 * On success the response is logged and a toast is shown. When the selection moved to or from the
 * PPPoE entry and the button is not showing Disconnect, the reboot-info step is only logged. A
 * failed reply shows nothing.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class NetworkDhcpCallback extends ResultCallback {
    final SettingNetwork network;

    NetworkDhcpCallback(SettingNetwork network) {
        this.network = network;
    }

    public void onResponse(RequestSettings result) {
        network.enableBottomButton();
        // Success is either isSuccess() or a request that carried no params.
        if (result.isSuccess() || result.getParams().size() == 0) {
            Logger.logInfo("NetWorkSetting, DHCP result");
            network.logMap(result.getResponseValues());

            Toast.makeText(network, R.string.set_ad_time_success, Toast.LENGTH_SHORT).show();
            // Example: preSelectedItem is PPPoE and curSelectedItem is DHCP. They differ and one
            // of them is pppoeIndex, so the inner check runs.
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
