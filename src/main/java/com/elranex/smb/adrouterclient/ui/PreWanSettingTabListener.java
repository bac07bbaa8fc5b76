package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.ui.widget.OnItemSelectedListener;

/**
 * Shows the title for the selected WAN type and records the tab change.
 */
class PreWanSettingTabListener implements OnItemSelectedListener {
	final PreWanSetting setting; 
	
	PreWanSettingTabListener(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	@Override
	public void onItemSelected(int position) {
		// Visibility 0 is View.VISIBLE and 8 is View.GONE. Any position other than 0 or 1 shows
		// static IP.
		if (position == 0) {
			this.setting.pppoeTitle.setVisibility(0);
			this.setting.dhcpTitle.setVisibility(8);
			this.setting.staticIpTitle.setVisibility(8);
		} else if (position == 1) {
			this.setting.dhcpTitle.setVisibility(0);
			this.setting.pppoeTitle.setVisibility(8);
			this.setting.staticIpTitle.setVisibility(8);
		} else {
			this.setting.staticIpTitle.setVisibility(0);
			this.setting.pppoeTitle.setVisibility(8);
			this.setting.dhcpTitle.setVisibility(8);
		}
		// Keeps the previous and current tab. For example, switching from 0 to 2 leaves lastResult
		// as 0 and lastStatus as 2.
		this.setting.lastResult=this.setting.lastStatus;
		this.setting.lastStatus=position;
	}
}
