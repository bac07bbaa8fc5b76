package com.elranex.smb.adrouterclient.ui;

import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class PublicNameCallback extends ResultCallback {
    final WechatVerifyHome home;

    PublicNameCallback(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * A saved name leads to the dialog that offers to add the verify link now or later.
     */
    public void onResponse(RequestSettings result) {
        if (result.isSuccess()) {
            home.showNextDialog();
        } else {
            Toast.makeText(home, R.string.wechat_public_name_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
