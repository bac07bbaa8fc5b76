package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Bound to the ad tile (WechatJumpPage.bindClickListeners), so it chooses the ad page.
 */
class WechatJumpAdTileClickListener implements View.OnClickListener {
    final WechatJumpPage page;

    WechatJumpAdTileClickListener(WechatJumpPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.selectAdPage();
    }
}
