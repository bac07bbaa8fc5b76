/*
 * Passes the clicked view straight to the activity's switchFootButton, so a single instance can
 * serve several foot buttons.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AdmakingModuleMain activity;

    RefreshClickListener(AdmakingModuleMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the clicked view itself to switchFootButton.
        activity.switchFootButton(v);
    }
}
