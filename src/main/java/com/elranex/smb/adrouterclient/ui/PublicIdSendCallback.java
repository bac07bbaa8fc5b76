package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class PublicIdSendCallback extends ResultCallback {
    final WechatVerifyHome home;

    PublicIdSendCallback(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * WeChat mode is on once the router has saved it: the icon, the "_is_verified" preference and
     * the router state's flag follow.
     */
    public void onResponse(RequestSettings result) {
        if (result.isUseCache()) {
            home.showWechatMode(true);
        } else {
            Toast.makeText(home, R.string.wechat_mode_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
