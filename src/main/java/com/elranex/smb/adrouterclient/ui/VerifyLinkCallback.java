/*
 * Fills the verify link page from the token saved on the router. linkUrl gets the full link and
 * the tail field gets the token.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class VerifyLinkCallback extends ResultCallback {
    final WechatVerifyLinkPage page;

    VerifyLinkCallback(WechatVerifyLinkPage page) {
        this.page = page;
    }

    /**
     * The router's token is the tail of the saved link.
     */
    public void onResponse(RequestSettings result) {
        if (!result.isSuccess()) {
            Toast.makeText(page, R.string.g_get_router_info_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String token = (String) result.getResponseValues().get("wechat_authToken");
        // Once linkUrl equals the base plus the shown tail, LayoutChangeListener finds nothing to
        // save until the user edits the tail. setText also runs UrlTextWatcher, which validates
        // the loaded token.
        page.linkUrl = page.authBaseUrl + token;
        page.urlTailInput.setText(token);
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
