/*
 * Dismisses the dialog and shows the click_yes_save toast. This listener itself writes nothing,
 * submits nothing and does not leave the outer-link screen.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;

class SaveOuterlinkConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final AdmakingOuterlink outerlink;

    SaveOuterlinkConfirmListener(AdmakingOuterlink outerlink, AlertDialog alertDialog) {
        this.outerlink = outerlink;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        Toast.makeText(outerlink, R.string.click_yes_save, Toast.LENGTH_SHORT).show();
    }
}
