package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogAndRefreshOnClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final AdmakingModuleMain activity;

    CloseDialogAndRefreshOnClickListener(AdmakingModuleMain activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss first, then refresh the activity, passing along the clicked view.
        dialog.dismiss();
        activity.refresh(v);
    }
}
