/*
 * Dialog button handler that leaves WAN setup for the wireless setup screen: it closes the dialog,
 * clears dialogShowing, stops polling, resets pollCount and starts PreWirelessSetting.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class PreWanSettingWirelessListener implements android.view.View.OnClickListener {
	final PreWanSetting setting;
	private final AlertDialog dialog;
	
	PreWanSettingWirelessListener(PreWanSetting paramPreWanSetting, AlertDialog paramAlertDialog) {
	    this.setting = paramPreWanSetting;
	    this.dialog = paramAlertDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
		this.setting.dialogShowing = false;
		this.setting.pollingTask.stop();
		// With pollCount at 0, the handler's code-0 branch, which acts only at -1, will not show
		// the failure dialog again.
		this.setting.pollCount = 0;
		Logger.logInfo("PreWanSetting: to wireless 4");
		this.setting.startActivity(new Intent(this.setting, PreWirelessSetting.class));
	}
}
