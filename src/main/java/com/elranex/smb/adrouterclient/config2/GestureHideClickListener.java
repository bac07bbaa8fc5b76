/*
 * Click handler that shares its branch logic with CircleHideClickListener and differs only in its
 * log lines. The activity held by DrawModule must be an AdmakingModuleMain, or the cast throws
 * ClassCastException.
 */
package com.elranex.smb.adrouterclient.config2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.AdmakingModuleMain;

/**
 * If the keyboard was closed, closes the text parameter panel; otherwise it hides the soft
 * keyboard.
 */
class GestureHideClickListener implements View.OnClickListener {
    final DrawModule drawModule;

    GestureHideClickListener(DrawModule drawModule) {
        this.drawModule = drawModule;
    }

    @Override
    public void onClick(View view) {
        Logger.logInfo("DrawModule: Gesture hide textParams Layout");
        // Only one action runs per click: with the keyboard open, a click closes just the
        // keyboard, and a later click closes the panel.
        if (((AdmakingModuleMain) drawModule.activity).isKeyboardClosed()){
            Logger.logInfo("DrawModule: hideTextParamLayout");
            ((AdmakingModuleMain) drawModule.activity).hideTextParamLayout();
        }else{
            Logger.logInfo("DrawModule: Gesture hide keyboard");
            InputMethodManager imm = (InputMethodManager) drawModule.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the clicked view, which must be attached to a window for
            // the hide request to apply.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
