package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class DirectUrlClickListener implements View.OnClickListener {
    final WechatVerifyLinkPage page;

    DirectUrlClickListener(WechatVerifyLinkPage page) {
        this.page = page;
    }

    /**
     * Opens the default page, where guests land after following the link.
     */
    @Override
    public void onClick(View v) {
        page.startActivity(new Intent(page, WechatDefaultPage.class));
    }
}
