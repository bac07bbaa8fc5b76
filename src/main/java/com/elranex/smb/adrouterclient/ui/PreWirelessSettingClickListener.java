/*
 * Handles the setup screen's submit for the office and guest wireless networks. Passwords
 * containing Chinese characters are rejected, as are invalid inputs, and at least one SSID is
 * required. The office and guest objects are sent with encoded passwords on a long timeout, and
 * the plain values are stored in AppGlobals. The button is then disabled and a SettingTask runs on
 * the thread pool; PreWirelessSettingCallback re-enables the button and picks the next screen.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class PreWirelessSettingClickListener implements View.OnClickListener {
    final PreWirelessSetting setting;

    PreWirelessSettingClickListener(PreWirelessSetting setting) {
        this.setting = setting;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        RequestSettings outMap = new RequestSettings(setting.context);
        // A URL failure is only logged, and the rest of the handler still runs.
        try {
            outMap.setUri(RouterUrls.getWirelessSetUrl());

        } catch (Exception e) {
            Logger.logInfo("PreWirelessseting: get url exception");
            e.printStackTrace();
        }

        // The adNet inputs feed the guest network and the netName inputs feed the office network,
        // as the JSON built below shows.
        String adInputNetName = setting.adNetInput.getValue();
        String adInputPassword = setting.adPasswordInput.getValue();
        final String netInputName = setting.netNameInput.getValue();
        String netInputPassword = setting.netPasswordInput.getValue();
        // 包含中文不允许设置
        if (StringUtils.containsChinese(adInputPassword) || StringUtils.containsChinese(netInputPassword)) {
            Toast.makeText(setting, R.string.g_chinese_not_allowed, Toast.LENGTH_SHORT).show();
            return;
        }

        // The Chinese-character check runs before this validity check, so its toast wins even when
        // an input is also invalid.
        if (setting.adNetInput.isValid() && setting.adPasswordInput.isValid() && setting.netNameInput.isValid() && setting.netPasswordInput.isValid()) {
            // When both SSIDs are empty, nothing is sent. A single empty SSID is accepted.
            if (adInputNetName.equals("") && netInputName.equals("")) {
                Logger.logInfo("PreWirelessSetting: skip setting params");
                Toast.makeText(setting, R.string.pre_wlsetting_input_empty, Toast.LENGTH_SHORT).show();
            } else if (adInputNetName.equals("") && netInputName.equals("")) {
                Logger.logInfo("PreWireLessSetting: params error");
                Toast.makeText(setting, R.string.pre_wlsetting_input_error, Toast.LENGTH_SHORT).show();
            } else {
                // 输出参数构建
                //普通用户
                JSONObject officeObj = new JSONObject();
                JSONArray officeArray = new JSONArray();
                //广告用户
                JSONObject guestObj = new JSONObject();
                JSONArray guestArray = new JSONArray();

                try {
                    officeObj.put("ssid", netInputName);
                    // Passwords go out through StringUtils.encode; SSIDs are sent as typed.
                    officeObj.put("passwd", StringUtils.encode(netInputPassword));
                    officeArray.put(officeObj);
                    // The office object itself is the value under the key office, and the guest
                    // object under guest.
                    outMap.putParam("office", officeObj);

                    guestObj.put("ssid", adInputNetName);
                    guestObj.put("passwd", StringUtils.encode(adInputPassword));
                    guestArray.put(guestObj);
                    outMap.putParam("guest", guestObj);
                    outMap.setLongTimeout(true);

                    // AppGlobals receives the unencoded values, office first and guest second.
                    AppGlobals.setWirelessNetInfo(netInputName, netInputPassword, adInputNetName, adInputPassword);
                } catch (Exception e) {
                    Logger.logInfo("PreWirelessSetting: construct output map from json exception");
                    e.printStackTrace();
                }

                SettingTask mSettingTask = new SettingTask();

                // The callback gets the office values first and the guest values second, matching
                // its constructor order.
                mSettingTask.setListener(new PreWirelessSettingCallback(this,
                        netInputName, netInputPassword, adInputNetName, adInputPassword));
                // The button stays disabled until the callback runs, so a second tap cannot send
                // again meanwhile.
                setting.disableBottomButton();
                // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of
                // queueing it on the serial default. executeOnExecutor needs API level 11, which
                // the NewApi suppression covers.
                mSettingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, outMap);
            }
        } else {
            Logger.logInfo("PreWirelessSetting: onBottomBtnClick invalid");
            Toast.makeText(setting, R.string.g_wl_info_error, Toast.LENGTH_SHORT).show();
        }
    }
}
