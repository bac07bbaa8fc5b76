/*
 * Handles WAN data read from the router. It parses the data into SettingNetwork, selects the
 * matching spinner entry, then sends resultHandler an empty message, whose what is 0. Parsing and
 * selection run before the send, so the handler sees the new data.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.Message;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class NetworkWanDataCallback extends ResultCallback {
    final SettingNetwork network;

    NetworkWanDataCallback(SettingNetwork network) {
        this.network = network;
    }

    public void onResponse(RouterState result) {
        network.parseResult(result.getWanData());
        Logger.logInfo("NetworkSetting: GET_WANDATA,before snd2Target");
        network.selectSpinnerItem();
        Message msg = network.resultHandler.obtainMessage();
        msg.sendToTarget();
    }

    @Override
    public void onResult(Object result) {
        onResponse((RouterState) result);
    }
}
