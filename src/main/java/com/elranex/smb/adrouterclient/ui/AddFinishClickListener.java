package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AddFinishClickListener implements View.OnClickListener {
    final WechatVerifyHome home;
    private final AlertDialog dialog;

    AddFinishClickListener(WechatVerifyHome home, AlertDialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog and opens the verify link page, where the link to add is shown.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        home.startActivity(new Intent(home, WechatVerifyLinkPage.class));
    }
}
