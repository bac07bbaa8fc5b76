/*
 * Runs a list of router commands on a background thread against the shared RouterState. It then
 * hands that state to a one-shot callback on the UI thread. The RouterDiscovery calls return
 * nothing that is read here; the task always returns the shared state object.
 */
package com.elranex.smb.adrouterclient.tasks;

import android.os.AsyncTask;

import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterDiscovery;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.config.RouterUrls;

public class LoginTask extends AsyncTask<String, Integer, RouterState>{
	private RouterDiscovery api = new RouterDiscovery();
	private ResultCallback listener = null;
	private RouterState routerState = RouterUrls.getRouterState();
	
	protected RouterState runCommands(String... commands) {
		// Verbose mode runs no command and returns the shared state unchanged.
		if(DebugFlags.isVerbose())
			return RouterUrls.getRouterState();
		for (String cmd: commands) {
			if ("_FIND_ROUTER".equals(cmd) && !DebugFlags.isVerbose()) {
				Logger.logInfo("DisCoverService: findRouter");
				api.findRouter();
			    continue;
			}// end find router
			
			// Checked before each command other than the search. For _FIND_ROUTER, _CHECK_FIRST,
			// _LOGIN, a failed search ends the loop after the first entry. Unrecognised commands
			// are ignored.
			if (!routerState.isRouterFound())
				break;
			if ("_CHECK_FIRST".equals(cmd)) {
			    api.checkFirstLogin();
	        } else if ("_LOGIN".equals(cmd)) {
	            api.login("admin", RouterUrls.getRouterState().getPassword());
	        } else if ("_ADMIN_LOGIN".equals(cmd)) {
	            // Uses fixed admin/admin credentials instead of the stored password.
	            api.login("admin", "admin");
	        } else if ("_CHANGE_PASSWD".equals(cmd)) {
	            api.changePassword(RouterUrls.getRouterState().getPassword());
	        } else if ("_LOGIN_NEWPASSWD".equals(cmd)) {
	            api.loginWithNewPassword(RouterUrls.getRouterState().getPassword());
	        } else if ("_GET_WANDATA".equals(cmd)) {
	            api.fetchWanData();
	        }
		}// end of for
		return routerState;
	}
	
	protected void deliver(RouterState result) {
		if (listener != null) {
			listener.onResult(result);
			// Cleared after one call, so a repeated delivery does nothing.
			listener = null;
		}
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected RouterState doInBackground(String... args) {
		return runCommands(args);
	}

	@Override
	protected void onPostExecute(RouterState result) {
		deliver(result);
	}
}
