/*
 * Forwards any task result unchanged to SettingNetwork.handleGetResult, with no cast or null check
 * here.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class NetworkForwardCallback extends ResultCallback {
    final SettingNetwork network;

    NetworkForwardCallback(SettingNetwork network) {
        this.network = network;
    }

    @Override
    public void onResult(Object result) {
        network.handleGetResult(result);
    }
}
