package com.elranex.smb.adrouterclient.config2;

import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

 class ModuleImageClickListener implements View.OnClickListener {
    final DrawModule drawModule;
    private final int index;

    ModuleImageClickListener(DrawModule drawModule, int index) {
        this.drawModule = drawModule;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Opens the add-picture dialog, then stores this listener's index as the registry picture
        // index.
        drawModule.showAddPicDialog();
        ModuleRegistry.setPicIndex(index);
        Logger.logInfo("DrawModule: img.setOnClickListener, index: "+index);
    }
}
