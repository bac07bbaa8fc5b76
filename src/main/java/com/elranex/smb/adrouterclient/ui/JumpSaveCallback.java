/*
 * Closes or updates the jump page's setting dialog once the router answers a save of the landing
 * page choice.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class JumpSaveCallback extends ResultCallback {
    final WechatJumpPage page;

    JumpSaveCallback(WechatJumpPage page) {
        this.page = page;
    }

    /**
     * A saved setting closes the "setting" dialog; a failure is written into it.
     */
    public void onResponse(RequestSettings result) {
        if (result.isSuccess()) {
            page.settingDialog.dismiss();
        } else {
            // On failure the dialog stays open and shows the failure text in place of its message.
            page.dialogText.setText(R.string.wechat_jumpage_save_failed);
        }
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a RequestSettings throws ClassCastException here.
        onResponse((RequestSettings) result);
    }
}
