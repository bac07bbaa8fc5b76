/*
 * Click handler for a dialog button that closes the dialog it was built with and then asks the
 * activity to save its composed ad image.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogAndRefreshListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final AdmakingModuleMain activity;

    /**
     * Holds both the activity whose saveAdImage is called and the dialog to dismiss.
     */
    CloseDialogAndRefreshListener(AdmakingModuleMain activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss first, then save the composed picture.
        dialog.dismiss();
        activity.saveAdImage();
    }
}
