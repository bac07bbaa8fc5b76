/*
 * On a click, hides the soft keyboard for the clicked view's window and shows the bottom layout
 * again if KeyboardVisibilityListener had set it to GONE. Unlike
 * HideKeyboardAndResetClickListener, it leaves the bottom sub layout alone and only closes the
 * text parameter layout when keyboardClosed is set.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elranex.smb.adrouterclient.common.Logger;

class HideKeyboardClickListener implements View.OnClickListener {
    final AdmakingModuleMain activity;

    HideKeyboardClickListener(AdmakingModuleMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("AdmakingModuleMain: Key need to hide bottom layout");
        // The text parameter layout is closed only while keyboardClosed is set; the flag is then
        // cleared.
        if (activity.keyboardClosed) {
            activity.hideTextParamLayout();
            activity.keyboardClosed = false;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (activity.bottomLayout.getVisibility() == View.GONE) {
            activity.bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
