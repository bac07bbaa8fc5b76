/*
 * Sets up SettingNetwork's WAN-type choices. The adapter is built from the g_wan_setting array and
 * stored on the activity, and an IndexSpinnerListener is installed on the spinner.
 */
package com.elranex.smb.adrouterclient.ui;

import android.widget.ArrayAdapter;

import com.elranex.smb.adrouterclient.R;

class NetworkInitRunnable implements Runnable {
    final SettingNetwork network;

    NetworkInitRunnable(SettingNetwork network) {
        this.network = network;
    }

    public void run() {
        network.adapter = ArrayAdapter.createFromResource(network, R.array.g_wan_setting, android.R.layout.simple_spinner_item);
        network.spinner.setOnItemSelectedListener(new IndexSpinnerListener(network));
    }
}
