/*
 * Handles the login task started from PreWanDown: whatever RouterState comes back, it sends the
 * user on to the WAN setting screen.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class PreWanDownResultCallback extends ResultCallback {
	final PreWanDown down;
	
	PreWanDownResultCallback(PreWanDown paramPreWanDown) {
	    this.down = paramPreWanDown;
	}

	public void onRouterStateResult(RouterState result) {
		this.down.redirectToWanSetting();
	}

	@Override
	public void onResult(Object result) {
		// The result is cast to RouterState, so a result of any other type throws
		// ClassCastException.
		this.onRouterStateResult((RouterState) result);
	}
}
