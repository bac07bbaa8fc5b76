package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Bound to the default tile (WechatJumpPage.bindClickListeners), so it chooses the default page.
 */
class WechatJumpDefaultTileClickListener implements View.OnClickListener {
    final WechatJumpPage page;

    WechatJumpDefaultTileClickListener(WechatJumpPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.selectDefaultPage();
    }
}
