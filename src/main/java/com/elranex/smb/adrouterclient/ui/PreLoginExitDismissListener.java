package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog only. The login reference is kept but not read.
 */
class PreLoginExitDismissListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    final PreLogin login;

    PreLoginExitDismissListener(PreLogin prelogin, AlertDialog alertdialog)
    {
        login = prelogin;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
