/*
 * Handles the router's answer to saving the verify link's token. A toast reports the outcome, and
 * after a successful save a link the user had already copied brings up the changed-link alert.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AuthTokenCallback extends ResultCallback {
    final WechatVerifyLinkPage page;

    AuthTokenCallback(WechatVerifyLinkPage page) {
        this.page = page;
    }

    /**
     * A link copied before this save is now out of date, so the user is told it changed.
     */
    public void onResponse(RequestSettings result) {
        if (!result.isSuccess()) {
            Toast.makeText(page, R.string.wechat_link_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(page, R.string.wechat_link_save_success, Toast.LENGTH_SHORT).show();
        if (page.linkCopied) {
            page.showLinkChangedAlert();
        }
    }

    @Override
    public void onResult(Object result) {
        // The result is cast to RequestSettings; an object of any other type throws
        // ClassCastException here.
        onResponse((RequestSettings) result);
    }
}
