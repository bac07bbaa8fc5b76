/*
 * On losing focus, saves the activity's text parameter flags; on gaining focus, restores them. The
 * text size colors are reset in both cases, and the activity must be an AdmakingModuleMain.
 */
package com.elranex.smb.adrouterclient.config2;

import android.view.View;

import com.elranex.smb.adrouterclient.ui.AdmakingModuleMain;

class TextFocusListener implements View.OnFocusChangeListener {
    final DrawModule drawModule;

    TextFocusListener(DrawModule drawModule) {
        this.drawModule = drawModule;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) ((AdmakingModuleMain) drawModule.activity).captureTextParamFlags();
        else ((AdmakingModuleMain)drawModule.activity).restoreTextParamFlags();
        ((AdmakingModuleMain)drawModule.activity).resetTextSizeColors();

    }
}
