package com.elranex.smb.adrouterclient.ui.widget;

import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class PopupItemClickListener implements View.OnClickListener {
    final PopupSpinner spinner;
    private final int index;

    PopupItemClickListener(PopupSpinner spinner, int index) {
        this.spinner = spinner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // A new choice is applied through setSelection, which redraws the highlights and the
        // title and notifies the listener.
        if (this.spinner.selectedIndex != this.index) {
            Logger.logInfo("PopupSpinner: selected Changed, index: " + this.index);
            this.spinner.setSelection(this.index);
        }
        Logger.logDebug("Spinner click - Selected Index : (old:" + this.spinner.selectedIndex + ",new:" + this.index + ")");
        this.spinner.selectedIndex = this.index;
        // The popup exists here, since the items are only shown inside it.
        this.spinner.popup.dismiss();
    }
}
