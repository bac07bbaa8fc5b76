package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class JumpAdClickListener implements View.OnClickListener {
    final WechatJumpPage page;

    JumpAdClickListener(WechatJumpPage page) {
        this.page = page;
    }

    /**
     * Opens the ad pages, the ones guests see when the ad page is chosen.
     */
    @Override
    public void onClick(View v) {
        page.startActivity(new Intent(page, HomeAdWorker.class));
    }
}
