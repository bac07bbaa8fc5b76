/*
 * Reacts to status codes 0 to 4 sent as msg.what and drives PreWanSetting from them: its bottom
 * button, its alert dialogs, its polling task and the move to PreWirelessSetting. Any other code
 * is only logged.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elranex.smb.adrouterclient.common.Logger;

class PreWanSettingHandler extends Handler {
	final PreWanSetting setting;
	
	PreWanSettingHandler(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.logInfo("PreWanSetting: mHandler, msg.what: " + msg.what);
		switch (msg.what) {
		case 0:
			Logger.logInfo("PreWanSetting: enable > 2");
			Logger.logInfo("PreWanSetting: pollingTime > 2");
			// Acts only while pollCount is -1 and resets it to 0 first, so repeated code-0
			// messages show the failure dialog once, until pollCount is set back to -1.
			if (this.setting.pollCount == -1) {
				this.setting.pollCount = 0;
				this.setting.enableBottomButton();
				Logger.logInfo("PreWanSetting: before dlg connect failed : 0");
				this.setting.showAlertDialog(0);
			}
			break;
		case 1:
			Logger.logInfo("PreWanSetting: enable connecting");
			break;
		case 2:
			this.setting.enableBottomButton();
			// Polling is stopped before the wireless screen opens; here pollingTask is
			// dereferenced without a null check.
			this.setting.pollingTask.stop();
			Logger.logInfo("PreWanSetting: enable to wireless 3");
			this.setting.startActivity(new Intent(this.setting, PreWirelessSetting.class));
			break;
		// Codes 3 and 4 both re-enable the button; code 3 reuses dialog 0, while code 4 shows
		// dialog 4.
		case 3:
			this.setting.enableBottomButton();
			Logger.logInfo("PreWanSetting: before dlg connect failed : 3");
			this.setting.showAlertDialog(0);
			Logger.logInfo("PreWanSetting: enable disconnecting");
			break;
		case 4:
			this.setting.enableBottomButton();
			Logger.logInfo("PreWanSetting: enable exception");
			this.setting.showAlertDialog(4);
			break;
		}
	}
}
