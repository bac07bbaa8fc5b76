package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog and then finishes the outer-link activity, so one click closes both the
 * dialog and the screen behind it.
 */
class DismissAndFinishListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final AdmakingOuterlink outerlink;
    DismissAndFinishListener(AdmakingOuterlink outerlink, AlertDialog alertDialog) {
        this.outerlink = outerlink;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        outerlink.finish();
    }
}
