package com.elranex.smb.adrouterclient.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;

/**
 * Copies the full verify link, the page's base url followed by the typed tail, to the clipboard.
 */
class CopyButtonClickListener implements View.OnClickListener {
    final WechatVerifyLinkPage page;

    CopyButtonClickListener(WechatVerifyLinkPage page) {
        this.page = page;
    }

    /**
     * Copies the link with the typed tail; an invalid tail copies nothing.
     */
    @Override
    public void onClick(View v) {
        // linkValid is kept up to date by UrlTextWatcher on every edit of the tail.
        if (!page.linkValid) {
            return;
        }
        String link = page.authBaseUrl + page.urlTailInput.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is used as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(link, link));
        // AuthTokenCallback reads this flag after the next successful save to warn that the copied
        // link is out of date.
        page.linkCopied = true;
        Toast.makeText(page, R.string.wechat_link_copied, Toast.LENGTH_SHORT).show();
    }
}
