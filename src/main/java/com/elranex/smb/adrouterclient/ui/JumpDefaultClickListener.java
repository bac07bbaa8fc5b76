package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Bound to the ad tile (WechatJumpPage.bindClickListeners), so it chooses the ad page.
 */
class JumpDefaultClickListener implements View.OnClickListener {
    final WechatJumpPage page;

    JumpDefaultClickListener(WechatJumpPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.selectAdPage();
    }
}
