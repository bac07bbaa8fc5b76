/*
 * Handles the result of the wireless SettingTask. It casts the result to RequestSettings, enables
 * the bottom button again (WirelessApplyListener disabled it before sending), and shows one of two
 * toasts depending on isSuccess.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class WirelessApplyCallback extends ResultCallback{
    final WirelessApplyListener listener;

    WirelessApplyCallback(WirelessApplyListener listener){
        this.listener=listener;
    }

    public void onApplyResult(RequestSettings output){
        // Runs on every result, success or not, so the user can apply again.
        listener.settingWireless.enableBottomButton();
        // Which success toast appears depends only on output.isSuccess().
        if (output.isSuccess()) {
            Logger.logInfo("PreWirelessSettting: before process");
            Toast.makeText(listener.settingWireless, R.string.set_ad_time_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(listener.settingWireless, R.string.wl_setting_success_info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object result){
        // The cast needs SettingTask to deliver a RequestSettings; any other type throws
        // ClassCastException.
        onApplyResult((RequestSettings)result);
    }
}
