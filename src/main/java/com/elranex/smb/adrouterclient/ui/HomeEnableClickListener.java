package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class HomeEnableClickListener implements View.OnClickListener {
    final WechatVerifyHome home;

    HomeEnableClickListener(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * Asks the router for the other mode; ModeSaveCallback shows it once the router has saved it.
     */
    @Override
    public void onClick(View v) {
        home.setWechatMode(!home.wechatEnabled);
    }
}
