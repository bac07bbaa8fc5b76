/*
 * Closes the dialog and then runs the outer-link screen's submit step, passing the clicked dialog
 * button as the view. Unlike OuterlinkUrlSubmitListener, it makes no empty or character check on
 * the URL first.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class RefreshOuterlinkClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final AdmakingOuterlink outerlink;

    RefreshOuterlinkClickListener(AdmakingOuterlink outerlink, AlertDialog alertDialog) {
        this.outerlink = outerlink;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss first, then submit the link as the bottom button does.
        dialog.dismiss();
        outerlink.onBottomBtnClick(v);
    }
}
