/*
 * Opens the owning PopupSpinner's item list when its title row is tapped.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.view.View;

class PopupSpinnerClickListener implements View.OnClickListener {
    final PopupSpinner spinner;

    PopupSpinnerClickListener(PopupSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        this.spinner.showPopup();
    }
}
