/*
 * Opens the PreWanSetting screen from PreWanDown when clicked, logging the move first; the
 * PreWanDown activity serves as the Intent's context.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class PreWanDownSettingListener implements android.view.View.OnClickListener {
	final PreWanDown down;
	
	PreWanDownSettingListener(PreWanDown paramPreWanDown) {
	    this.down = paramPreWanDown;
	}

	public void onClick(View paramView) {
		Logger.logInfo("PreWanDown: about to PreWanSetting");
		this.down.startActivity(new Intent(this.down, PreWanSetting.class));
	}
}
