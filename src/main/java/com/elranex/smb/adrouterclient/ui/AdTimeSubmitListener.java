/*
 * Handles the ad-time form's submit. Four fields are validated in order, stopping at the first
 * invalid one. The values go into a RequestSettings for the advertise-play URL, the bottom button
 * is disabled, and a SettingTask is started whose AdTimeSetCallback re-enables the button when the
 * reply arrives.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

import java.net.URISyntaxException;

class AdTimeSubmitListener implements View.OnClickListener {
    final SettingAdTime adTime;

    AdTimeSubmitListener(SettingAdTime adTime) {
        this.adTime = adTime;
    }

    @Override
    public void onClick(View v) {
        // validateInput returns null when a field is out of range, here 0 to 30 for play time.
        // Each later field is checked only if every earlier one passed.
        String adTimeInput = adTime.validateInput(R.string.setting_adtime_playtime, adTime.playTimeInput, 0, 30);
        if (adTimeInput == null) return;

        String freeTimeInput = adTime.validateInput(R.string.setting_adtime_free_time, adTime.freeTimeInput, 1, 1440);
        if (freeTimeInput == null) return;

        String spareTimeInput = adTime.validateInput(R.string.setting_adtime_spare_time, adTime.spareTimeInput, 1, 30);
        if (spareTimeInput == null) return;

        String playIntervalInput = adTime.validateInput(R.string.setting_adtime_interval, adTime.playIntervalInput, 1, 120);
        if (playIntervalInput == null) return;

        RequestSettings adSetMap = new RequestSettings(adTime.context);
        adSetMap.putParam("intplaytime", adTimeInput);
        // Interval, free time and spare time are entered in minutes and sent multiplied by 60, so
        // an interval of 5 goes out as 300. Play time is sent as typed.
        adSetMap.putParam("intplayInterval", Integer.parseInt(playIntervalInput) * 60);
        adSetMap.putParam("intenableAnnounce", "0");
        adSetMap.putParam("intfreeTime", Integer.parseInt(freeTimeInput) * 60);
        adSetMap.putParam("intspareTime", Integer.parseInt(spareTimeInput) * 60);
        adSetMap.putParam("title", "");
        adSetMap.putParam("content", "");

        // If the URL cannot be built, the exception is only printed and the task is still started.
        try {
            adSetMap.setUri(RouterUrls.getAdvertisePlayUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The button stays disabled until AdTimeSetCallback runs.
        adTime.disableBottomButton();

        SettingTask adTask = new SettingTask();
        adTask.setListener(new AdTimeSetCallback(this));
        adTask.execute(adSetMap);
    }
}
