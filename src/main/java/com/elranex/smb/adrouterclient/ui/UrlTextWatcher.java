/*
 * Checks the typed link tail after every edit and stores the verdict in page.linkValid.
 * CopyButtonClickListener and LayoutChangeListener read that flag before copying or saving the
 * link.
 */
package com.elranex.smb.adrouterclient.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UrlTextWatcher implements TextWatcher {
    final WechatVerifyLinkPage page;

    UrlTextWatcher(WechatVerifyLinkPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A tail is 1 to 32 letters, digits, '-' or '_'. The alert line shows while it is not.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // For example, "shop_1-a" matches, while "my link" fails on the space and a 33-character
        // tail fails on length. INVISIBLE keeps the alert line's space in the layout.
        page.linkValid = s.toString().matches("[0-9A-Za-z_-]{1,32}");
        page.inputAlertText.setVisibility(page.linkValid ? View.INVISIBLE : View.VISIBLE);
    }
}
