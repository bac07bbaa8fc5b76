package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class JumpPageClickListener implements View.OnClickListener {
    final WechatVerifyHome home;

    JumpPageClickListener(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * Opens the page that picks where verified guests land.
     */
    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home, WechatJumpPage.class));
    }
}
