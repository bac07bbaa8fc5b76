/*
 * On click, switches the footer buttons through switchFootButton, relabels the action bar's left
 * text button as cancel and its right button as complete, sets up the tone controls, and then
 * gives toneLayout the highlighted background colour.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;

class AdmakingCompleteClickListener implements View.OnClickListener{
    final AdmakingModuleMain activity;

    AdmakingCompleteClickListener(AdmakingModuleMain activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFootButton(v);
        activity.setLeftTextButtonText(R.string.g_cancel);
        activity.setRightButtonText(R.string.g_complete);
        activity.setupToneControls();
        activity.toneLayout.setBackgroundColor(activity.getResources().getColor(R.color.g_bg_showy));
    }
}
