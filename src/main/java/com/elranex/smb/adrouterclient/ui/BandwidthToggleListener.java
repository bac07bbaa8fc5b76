/*
 * Flips SettingBandwidth's tcEnabled flag on each click and keeps the ratio seek bar's enabled
 * state and the check button's drawable in line with it. The branch taken depends only on the
 * flag, not on how the button currently looks.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class BandwidthToggleListener implements View.OnClickListener {
    final SettingBandwidth bandwidth;

    BandwidthToggleListener(SettingBandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    @Override
    public void onClick(View v) {
        if (!bandwidth.tcEnabled) {
            Logger.logInfo("SettingBandwidth: checkButton false 2 true");
            bandwidth.tcEnabled = true;
            // With the seek bar disabled while traffic control is off, the ratio cannot be
            // changed.
            bandwidth.ratioSeekBar.setEnabled(true);
            bandwidth.checkButton.setBackgroundResource(R.drawable.check_button_enable);
        } else {
            Logger.logInfo("SettingBandwidth: checkButton true 2 false");
            bandwidth.tcEnabled = false;
            bandwidth.ratioSeekBar.setEnabled(false);
            bandwidth.checkButton.setBackgroundResource(R.drawable.check_button_disenable);
        }
    }
}
