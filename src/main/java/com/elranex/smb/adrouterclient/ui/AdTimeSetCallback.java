package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdTimeSetCallback extends ResultCallback {
    final AdTimeSubmitListener submitListener;

    AdTimeSetCallback(AdTimeSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * The button is re-enabled before the result is checked, so it comes back on failure too.
     * isSuccess() true is treated as success, and the response values are logged.
     */
    public void onResponse(RequestSettings result) {
        submitListener.adTime.enableBottomButton();
        if (result.isSuccess()) {
            Toast.makeText(submitListener.adTime, R.string.set_ad_time_success, Toast.LENGTH_SHORT).show();
            submitListener.adTime.logMap(result.getResponseValues());
        } else {
            Logger.logInfo("SettingAdTime: setting failed");
            Toast.makeText(submitListener.adTime, R.string.set_ad_time_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
