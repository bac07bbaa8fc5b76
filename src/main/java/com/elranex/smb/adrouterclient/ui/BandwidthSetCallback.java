/*
 * Handles the reply to a bandwidth save. SettingBandwidth's bottom button is re-enabled first, so
 * it comes back on failure too. A success or failure toast is then chosen by isSuccess().
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class BandwidthSetCallback extends ResultCallback {
    final SettingBandwidth bandwidth;

    BandwidthSetCallback(SettingBandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void onResponse(RequestSettings result) {
        bandwidth.enableBottomButton();
        if (result.isSuccess()) {
            Logger.logInfo("BandwidthSetting: set success");
            // The ad-time success and failure strings are reused here.
            Toast.makeText(bandwidth, R.string.set_ad_time_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(bandwidth, R.string.set_ad_time_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
