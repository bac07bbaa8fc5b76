/*
 * When clicked, checks the DrawModule's activity, which must be an AdmakingModuleMain or the cast
 * throws. If that activity reports the keyboard closed, it hides the text parameter panel.
 * Otherwise it only hides the soft keyboard, so a first click may close the keyboard and a second
 * click the panel.
 */
package com.elranex.smb.adrouterclient.config2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.AdmakingModuleMain;

class CircleHideClickListener implements View.OnClickListener {
    final DrawModule drawModule;

    CircleHideClickListener(DrawModule drawModule) {
        this.drawModule = drawModule;
    }

    @Override
    public void onClick(View view) {
        Logger.logInfo("DrawModule: Circle hide textParams Layout");
        if (((AdmakingModuleMain) drawModule.activity).isKeyboardClosed()){
            ((AdmakingModuleMain) drawModule.activity).hideTextParamLayout();
        }else{
            Logger.logInfo("DrawModule: Circle hide keboard");
            InputMethodManager imm = (InputMethodManager) drawModule.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the clicked view's window token, so the keyboard is hidden for the window that
            // view belongs to; flag 0 requests no special hide behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
