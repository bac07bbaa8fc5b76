/*
 * Click handler for a PreLogin alert dialog button that closes the dialog and takes no other
 * action.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class PreLoginDismissListener2 implements android.view.View.OnClickListener {
	final PreLogin login;
	private final AlertDialog dialog;
	
	PreLoginDismissListener2(PreLogin paramPreLogin, AlertDialog paramAlertDialog) {
	    this.login = paramPreLogin;
	    this.dialog = paramAlertDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
