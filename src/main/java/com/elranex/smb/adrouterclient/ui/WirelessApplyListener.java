/*
 * Click handler for the wireless settings apply button. It builds a RequestSettings, reads the
 * guest and office account and password inputs, rejects passwords that contain Chinese characters,
 * and requires all four inputs to pass isValid. If at least one account name is non-empty, it adds
 * office and guest JSON objects to the request, disables the bottom button and runs a SettingTask
 * whose WirelessApplyCallback enables the button again. When both account names are empty, nothing
 * is sent and no message is shown.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import org.json.JSONObject;

class WirelessApplyListener implements View.OnClickListener {
    final SettingWireless settingWireless;

    WirelessApplyListener(SettingWireless settingWireless){
        this.settingWireless=settingWireless;
    }

    @Override
    public void onClick(View v) {

        // The request is built with the screen's context. If the URL lookup throws, the error
        // is only logged and the request goes ahead without a URI set here.
        RequestSettings requestSettings=new RequestSettings(this.settingWireless.context);
        try {
            requestSettings.setUri(RouterUrls.getWirelessSetUrl());
        }catch (Exception ex){
            Logger.logInfo("PreWirelessseting: get url exception");
            ex.printStackTrace();
        }


        String guestAccount=settingWireless.guestAccountInput.getValue();
        String guestPassword=settingWireless.guestPasswordInput.getValue();
        String officeAccount=settingWireless.officeAccountInput.getValue();
        String officePassword=settingWireless.officePasswordInput.getValue();

        // Checked before validity, so a password with Chinese characters shows this message even
        // if other fields are invalid.
        if (StringUtils.containsChinese(guestPassword) || StringUtils.containsChinese(officePassword)) {
            Toast.makeText(settingWireless, R.string.g_chinese_not_allowed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (settingWireless.guestAccountInput.isValid()
                && settingWireless.guestPasswordInput.isValid()
                && settingWireless.officeAccountInput.isValid()
                && settingWireless.officePasswordInput.isValid()) {

            // One non-empty account name is enough, and both objects are still sent, so the other
            // entry can carry an empty ssid.
            if(!guestAccount.equals("")||!officeAccount.equals("")){
                JSONObject officeParam=new JSONObject();

                JSONObject guestParam=new JSONObject();

                try{
                    officeParam.put("ssid", officeAccount);
                    // Only passwords go through StringUtils.encode; the ssid values are sent as
                    // typed.
                    officeParam.put("passwd", StringUtils.encode(officePassword));
                    requestSettings.putParam("office",officeParam);

                    guestParam.put("ssid",guestAccount);
                    guestParam.put("passwd",StringUtils.encode(guestPassword));
                    requestSettings.putParam("guest",guestParam);

                }catch(Exception ex){
                    Logger.logInfo("PreWirelessSetting: construct output map from json exception");
                    ex.printStackTrace();
                }

                // Disabled before the task starts, so repeated taps cannot start a second request
                // until the callback enables the button again.
                settingWireless.disableBottomButton();
                SettingTask settingTask=new SettingTask();
                settingTask.setListener(new WirelessApplyCallback(this));
                settingTask.execute(requestSettings);

            }

        } else {
            // Reached when any of the four inputs fails isValid.
            Logger.logInfo("SettingWireless: onBottomBtnClick check error");
            Toast.makeText(settingWireless, R.string.g_wl_info_error, Toast.LENGTH_SHORT).show();
        }
    }
}
