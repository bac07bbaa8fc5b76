package com.elranex.smb.adrouterclient.config2;

import android.view.View;

import com.elranex.smb.adrouterclient.ui.AdmakingModuleMain;

 /**
  * Saves and restores the text parameter flags in the separate saved slot; the size colors are
  * reset either way.
  */
 class OptionFocusListener implements View.OnFocusChangeListener {
    final DrawModule drawModule;

    OptionFocusListener(DrawModule drawModule) {
        this.drawModule = drawModule;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) ((AdmakingModuleMain) drawModule.activity).captureSavedTextParamFlags();
        else ((AdmakingModuleMain)drawModule.activity).restoreSavedTextParamFlags();
        ((AdmakingModuleMain)drawModule.activity).resetTextSizeColors();
    }
}
