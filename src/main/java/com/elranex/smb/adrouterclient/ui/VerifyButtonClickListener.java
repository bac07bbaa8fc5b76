package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;

class VerifyButtonClickListener implements View.OnClickListener {
    final WechatVerifyActivity activity;

    VerifyButtonClickListener(WechatVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Each tap flips checkedFlag. Switching on opens WechatVerifyHome as a first enable, which asks
     * for the public name when the router has none.
     */
    @Override
    public void onClick(View v) {
        if (activity.checkedFlag) {
            activity.verifyButton.setBackgroundResource(R.drawable.check_button_enable);
            Intent intent = new Intent(activity, WechatVerifyHome.class);
            intent.putExtra("dialog", true);
            intent.putExtra("hasWechatId", AppGlobals.wechatPublicId != null && AppGlobals.wechatPublicId.length() > 0);
            activity.startActivity(intent);
        } else {
            activity.verifyButton.setBackgroundResource(R.drawable.check_button_disenable);
        }
        activity.checkedFlag = !activity.checkedFlag;
    }
}
