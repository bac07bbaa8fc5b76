/*
 * Passes the bandwidth settings read from the router to SettingBandwidth.preFillingParameter,
 * logging first. onResult casts whatever the task returns to RequestSettings, so the cast fails on
 * any other type.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class BandwidthInfoCallback extends ResultCallback {
    final SettingBandwidth bandwidth;

    BandwidthInfoCallback(SettingBandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * Fills the bandwidth form straight from the response values. The result is assumed non-null
     * here.
     */
    public void onResponse(RequestSettings result) {
        Logger.logInfo("SettingBandwidth: onPostHandler, before preFillingParameter");
        bandwidth.preFillingParameter(result.getResponseValues());
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
