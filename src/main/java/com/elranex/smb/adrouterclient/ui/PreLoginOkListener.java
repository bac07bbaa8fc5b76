/*
 * Click handler for a PreLogin alert dialog button that closes the dialog and then ends the whole
 * application through the AdrApplication singleton.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

import com.elranex.smb.adrouterclient.AdrApplication;

class PreLoginOkListener implements android.view.View.OnClickListener {
	final PreLogin login;
	private final AlertDialog dialog;
	
	PreLoginOkListener(PreLogin paramPreLogin, AlertDialog paramAlertDialog) {
	    this.login = paramPreLogin;
	    this.dialog = paramAlertDialog;
	}

	public void onClick(View paramView) {
		// The dialog is closed before the exit call runs.
		this.dialog.dismiss();
		AdrApplication.getInstance().exitApp();
	}
}
