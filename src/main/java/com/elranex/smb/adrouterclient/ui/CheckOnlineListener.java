package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.utils.StringUtils;

/**
 * Opens the typed link in a viewer after the same checks as submit (AdmakingOuterlink
 * onBottomBtnClick). A link without a scheme gets "http://", as HomeAdWorker.handleSendText does.
 */
class CheckOnlineListener implements View.OnClickListener {
    final AdmakingOuterlink outerlink;

    CheckOnlineListener(AdmakingOuterlink outerlink) {
        this.outerlink = outerlink;
    }

    @Override
    public void onClick(View view) {
        String url = outerlink.urlEditText.getValue();
        if (url.equals("")) {
            Toast.makeText(outerlink, R.string.g_empty_url, Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isValidOuterLink(url)) {
            Toast.makeText(outerlink, R.string.g_error_outerlink, Toast.LENGTH_SHORT).show();
        } else if (url.contains("#") || url.contains("&")) {
            Toast.makeText(outerlink, R.string.g_illegal_url, Toast.LENGTH_SHORT).show();
        } else {
            if (!url.contains("http://") && !url.contains("https")) {
                url = "http://" + url;
            }
            Logger.logInfo("AdmakingOuterlink: check online, url: " + url);
            outerlink.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
