/*
 * On click, runs a new LoginTask with the _LOGIN_NEWPASSWD argument and stores it in
 * PreWanDown.networkChecker; its result goes to PreWanDownResultCallback.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.tasks.LoginTask;

class PreWanDownLoginListener implements android.view.View.OnClickListener {
	final PreWanDown down;
	
	PreWanDownLoginListener(PreWanDown paramPreWanDown) {
	    this.down = paramPreWanDown;
	}

	public void onClick(View v) {
		// Each click builds a new task and overwrites the field, so the field always refers to the
		// latest attempt.
		this.down.networkChecker = new LoginTask();
		this.down.networkChecker.setListener(new PreWanDownResultCallback(this.down));
		this.down.networkChecker.execute(new String[]{"_LOGIN_NEWPASSWD"});
	}
}
