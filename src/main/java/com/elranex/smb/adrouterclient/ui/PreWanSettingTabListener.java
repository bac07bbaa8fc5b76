package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.ui.widget.OnItemSelectedListener;

/**
 * Shows the panel for the selected WAN type and records the tab change.
 */
class PreWanSettingTabListener implements OnItemSelectedListener {
	final PreWanSetting setting; 
	
	PreWanSettingTabListener(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	@Override
	public void onItemSelected(int position) {
		// Any position other than 0 or 1 shows static IP.
		if (position == 0) {
			this.setting.pppoePanel.setVisibility(View.VISIBLE);
			this.setting.dhcpPanel.setVisibility(View.GONE);
			this.setting.staticIpPanel.setVisibility(View.GONE);
		} else if (position == 1) {
			this.setting.dhcpPanel.setVisibility(View.VISIBLE);
			this.setting.pppoePanel.setVisibility(View.GONE);
			this.setting.staticIpPanel.setVisibility(View.GONE);
		} else {
			this.setting.staticIpPanel.setVisibility(View.VISIBLE);
			this.setting.pppoePanel.setVisibility(View.GONE);
			this.setting.dhcpPanel.setVisibility(View.GONE);
		}
		// Keeps the previous and current tab. For example, switching from 0 to 2 leaves previousTab
		// as 0 and currentTab as 2.
		this.setting.previousTab=this.setting.currentTab;
		this.setting.currentTab=position;
	}
}
