package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

/**
 * Opens the typed link in a viewer after the same checks as submit (AdmakingOuterlink
 * isLinkAccepted). A link without a scheme gets "http://", as HomeAdWorker.handleSendText does.
 */
class CheckOnlineListener implements View.OnClickListener {
    final AdmakingOuterlink outerlink;

    CheckOnlineListener(AdmakingOuterlink outerlink) {
        this.outerlink = outerlink;
    }

    @Override
    public void onClick(View view) {
        String url = outerlink.urlEditText.getValue();
        if (outerlink.isLinkAccepted(url)) {
            if (!url.contains("http://") && !url.contains("https")) {
                url = "http://" + url;
            }
            Logger.logInfo("AdmakingOuterlink: check online, url: " + url);
            outerlink.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
