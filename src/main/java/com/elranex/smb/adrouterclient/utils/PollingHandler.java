/*
 * Receives the service's message 0 and, unless the top activity is already a login or
 * discovery-failed screen, shows a toast and starts PreLogin from that activity. Any other message
 * is only logged.
 */
package com.elranex.smb.adrouterclient.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.PreLogin;

class PollingHandler extends Handler {

	final PollingService service;
	
	PollingHandler(PollingService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				Activity activeActivity = AdrApplication.getInstance().getTopActivity();
				// With no tracked top activity there is nothing to start from, so the message is
				// dropped.
				if (activeActivity == null) {
					break;
				}

				Logger.logInfo("PollingService: activity name: " + activeActivity.getClass().getName());
				// The match is a substring test on the class name, so any class whose name
				// contains one of these words also counts as a login screen.
				if (!activeActivity.getClass().getName().contains("PreLogin")
						&& !activeActivity.getClass().getName().contains("PreFirstLogin")
						&& !activeActivity.getClass().getName().contains("PreDiscoveryFailed")) {

					Toast.makeText(service.getApplicationContext(), R.string.g_about_to_prelogin, Toast.LENGTH_LONG)
							.show();

					Intent intent = new Intent(activeActivity, PreLogin.class);
					activeActivity.startActivity(intent);
				} else {
					Logger.logInfo("PollingService:  In PreLogin, no need to change activity!");
				}
				break;
			default:
				Logger.logInfo("mHandler default");
				break;
		}
	}
}
