/*
 * Forwards each click on its view to AdmakingModuleMain.switchFootButton, passing the clicked view
 * along unchanged.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class AdmakingCancelClickListener implements View.OnClickListener{
    final AdmakingModuleMain activity;

    AdmakingCancelClickListener(AdmakingModuleMain activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFootButton(v);
    }
}
