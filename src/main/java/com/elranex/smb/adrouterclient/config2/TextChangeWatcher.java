package com.elranex.smb.adrouterclient.config2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Added to both text fields of a template. The editor needs no action on text changes.
 */
class TextChangeWatcher implements TextWatcher {
    final DrawModule drawModule;

    TextChangeWatcher(DrawModule drawModule) {
        this.drawModule = drawModule;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
