/*
 * Watches the public-name field and enables or disables the Next button that the dialog passes in.
 * The other two callbacks are empty because TextWatcher requires them.
 */
package com.elranex.smb.adrouterclient.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class PublicNameTextWatcher implements TextWatcher {
    final WechatVerifyHome home;
    private final Button next;

    PublicNameTextWatcher(WechatVerifyHome home, Button next) {
        this.home = home;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Next is enabled only while a name is typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character gives length 0 and disables Next; a single space still
        // counts as a name here.
        next.setEnabled(s.length() > 0);
    }
}
