package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class AlertPageClickListener implements View.OnClickListener {
    final WechatVerifyHome home;

    AlertPageClickListener(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * Opens the notice page with the public id and QR picture.
     */
    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home, WechatAlertPage.class));
    }
}
