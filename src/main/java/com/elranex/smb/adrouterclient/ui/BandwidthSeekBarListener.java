/*
 * Keeps the two labels beside the ratio seek bar in step: the member share shows the progress
 * value and the guest share shows its complement. Progress 70 shows 70% and 30%. Touch start and
 * stop do nothing.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.SeekBar;

class BandwidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingBandwidth bandwidth;

    BandwidthSeekBarListener(SettingBandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        bandwidth.memRatioText.setText(progress + "%");
        bandwidth.guestRatioText.setText((100 - progress) + "%");
    }
}
