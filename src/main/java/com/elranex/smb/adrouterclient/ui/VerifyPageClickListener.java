/*
 * Click handler for the WeChat verify home screen that uses that activity both as the intent's
 * context and as the starter of the verify link page.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

class VerifyPageClickListener implements View.OnClickListener {
    final WechatVerifyHome home;

    VerifyPageClickListener(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * Opens the verify link page.
     */
    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home, WechatVerifyLinkPage.class));
    }
}
