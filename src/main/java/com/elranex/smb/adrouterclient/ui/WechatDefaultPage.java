/*
 * Shows the WeChat default layout through the base activity, with no data or listeners of its own.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;

public class WechatDefaultPage extends BottomButtonActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_default_page;
    }

}
