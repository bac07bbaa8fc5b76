package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Bound to the default tile (WechatJumpPage.bindClickListeners), so it chooses the default page.
 */
class JumpConfirmClickListener implements View.OnClickListener {
    final WechatJumpPage page;

    JumpConfirmClickListener(WechatJumpPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.selectDefaultPage();
    }
}
