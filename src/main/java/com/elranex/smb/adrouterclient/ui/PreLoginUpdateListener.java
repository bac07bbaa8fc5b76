/*
 * Click handler for the update button of a PreLogin dialog: it closes the dialog, shows a long
 * toast, starts the update through the UpdateManager singleton, then opens the downloading dialog
 * on PreLogin.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.utils.UpdateManager;

class PreLoginUpdateListener implements android.view.View.OnClickListener {
	final PreLogin login;
	private final AlertDialog dialog;
	
	PreLoginUpdateListener(PreLogin paramPreLogin, AlertDialog paramAlertDialog) {
	    this.login = paramPreLogin;
	    this.dialog = paramAlertDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
		// The PreLogin activity is used as the context.
		Toast.makeText(this.login, R.string.updating, Toast.LENGTH_LONG).show();
		// ModuleRegistry.newVersionInfo is a shared static field read at click time, so the update
		// uses whatever version info was last stored there.
		UpdateManager.getInstance().startUpdate(ModuleRegistry.newVersionInfo, this.login);
		this.login.showDownloadingDialog();
	}
}
