/*
 * Reads the WeChat public name out of the router's answer and stores it in
 * AppGlobals.wechatPublicId. VerifyButtonClickListener checks that value to tell WechatVerifyHome
 * whether a name already exists.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PublicIdCallback extends ResultCallback {
    final WechatVerifyActivity activity;

    PublicIdCallback(WechatVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps wechat.publicName in AppGlobals.wechatPublicId; a failed read leaves the previous
     * value.
     */
    public void onResponse(RequestSettings result) {
        if (!result.isSuccess()) {
            Logger.logDebug("WechatVerifyActivity: getWechatPublicId failed");
            return;
        }
        try {
            // The "wechat" value is JSON text parsed here. Malformed text or a missing publicName
            // key throws JSONException, which is caught below and leaves the old id in place.
            JSONObject wechat = new JSONObject((String) result.getResponseValues().get("wechat"));
            AppGlobals.wechatPublicId = wechat.getString("publicName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
