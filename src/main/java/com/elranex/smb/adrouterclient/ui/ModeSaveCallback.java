package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class ModeSaveCallback extends ResultCallback {
    final WechatVerifyHome home;

    ModeSaveCallback(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * The button comes back whatever the answer. Only a saved change flips the mode, its icon, the
     * "_is_verified" preference and the router state's flag.
     */
    public void onResponse(RequestSettings result) {
        home.actionButton.setEnabled(true);
        if (result.isSuccess()) {
            home.showWechatMode(!home.wechatEnabled);
        } else {
            Toast.makeText(home, R.string.wechat_mode_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
