/*
 * Receives the ad-time settings read from the router and passes the response values to
 * SettingAdTime.fillParameters. A null result shows a read-failure toast and leaves the form
 * untouched.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdTimeInfoCallback extends ResultCallback {
    final SettingAdTime adTime;

    AdTimeInfoCallback(SettingAdTime adTime) {
        this.adTime = adTime;
    }

    public void onResponse(RequestSettings result) {
        if (result == null) {
            Toast.makeText(adTime, R.string.g_get_router_info_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        adTime.fillParameters(result.getResponseValues());
    }

    @Override
    public void onResult(Object result) {
        // The cast means any task result other than a RequestSettings throws ClassCastException.
        onResponse((RequestSettings) result);
    }
}
