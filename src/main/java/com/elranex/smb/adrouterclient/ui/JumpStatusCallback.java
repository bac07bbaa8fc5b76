/*
 * Ends the jump page's loading state when the router answers the read of the landing page setting.
 * It then either hands the read values to the page or shows a toast for the failure.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class JumpStatusCallback extends ResultCallback {
    final WechatJumpPage page;

    JumpStatusCallback(WechatJumpPage page) {
        this.page = page;
    }

    /**
     * Ends the loading state; a read setting is shown through onSettingLoaded.
     */
    public void onResponse(RequestSettings result) {
        // This runs before the success check, so a failed read still hides the progress bar and
        // makes both tiles clickable.
        page.progressBar.setVisibility(View.GONE);
        page.adPageLayout.setClickable(true);
        page.defaultPageLayout.setClickable(true);
        if (!result.isSuccess()) {
            Toast.makeText(page, R.string.g_get_router_info_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        page.onSettingLoaded(result.getResponseValues());
    }

    @Override
    public void onResult(Object result) {
        onResponse((RequestSettings) result);
    }
}
