package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Makes the same switchFootButton call as AdmakingCaptionButtonListener, passing the clicked view.
 */
class AdmakingEffectButtonListener implements View.OnClickListener{
    final AdmakingModuleMain activity;

    AdmakingEffectButtonListener(AdmakingModuleMain activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFootButton(v);
    }
}
