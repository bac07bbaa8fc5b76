/*
 * Dismisses the DrawModule's dialog whenever the view this listener is set on is clicked.
 */
package com.elranex.smb.adrouterclient.config2;

import android.view.View;

 class DismissClickListener implements View.OnClickListener {
    final DrawModule drawModule;

    DismissClickListener(DrawModule drawModule) {
        this.drawModule = drawModule;
    }

    @Override
    public void onClick(View view) {
        drawModule.dialog.dismiss();
    }
}
