/*
 * Yes-button handler of the polling-exit dialog on the WAN setting screen: it closes the dialog,
 * stops the polling task and marks dialogShowing.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class PreWanSettingPollingExitListener implements android.view.View.OnClickListener {
	final PreWanSetting setting;
	private final AlertDialog dialog;
	
	PreWanSettingPollingExitListener(PreWanSetting paramPreWanSetting, AlertDialog paramAlertDialog) {
	    this.setting = paramPreWanSetting;
	    this.dialog = paramAlertDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
		this.setting.pollingTask.stop();
		Logger.logInfo("PreWanSetting: settingPolling exit!, yes btn");
		// The flag stays true until the next bottom-button click clears it in
		// PreWanSettingNextListener.
		this.setting.dialogShowing = true;
	}
}
