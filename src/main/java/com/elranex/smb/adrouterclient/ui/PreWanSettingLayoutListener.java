/*
 * Watches layout changes on the WAN setting screen to guess whether the soft keyboard is showing.
 * It sets PreWanSetting.updateEnabled to false while the keyboard seems open and true otherwise.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.elranex.smb.adrouterclient.common.Logger;

class PreWanSettingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PreWanSetting setting; 
	
	PreWanSettingLayoutListener(PreWanSetting paramPreWanSetting) {
	    this.setting = paramPreWanSetting;
	}

	@Override
	public void onGlobalLayout() {
		// a visible frame more than 100px shorter than the root view means the soft keyboard is shown
		Rect visibleFrame = new Rect();
		this.setting.settingLayout.getWindowVisibleDisplayFrame(visibleFrame);
		// Example: a root height of 1920 with a visible frame from 0 to 1100 gives 820, which is
		// over 100, so it counts as open; a frame from 0 to 1850 gives 70, so it counts as closed.
		if (this.setting.settingLayout.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top) > 100) {
			Logger.logInfo("PreWanSetting: Key board is open");
			this.setting.updateEnabled = false;
		}else{
			Logger.logInfo("PreWanSetting: Key board is close");
			this.setting.updateEnabled = true;
		}
	}
}
