/*
 * Click handler that hides the soft keyboard using the clicked view's window token, so a tap on
 * that view dismisses an open keyboard.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NetworkHideKeyboardListener implements View.OnClickListener {
    final SettingNetwork network;

    NetworkHideKeyboardListener(SettingNetwork network) {
        this.network = network;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) network.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
