/*
 * Click handler for a BottomButtonActivity dialog that dismisses the dialog it was built with and
 * does nothing else.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogOnClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    final BottomButtonActivity activity;

    CloseDialogOnClickListener(BottomButtonActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
