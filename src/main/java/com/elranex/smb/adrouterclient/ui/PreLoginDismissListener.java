/*
 * Click handler that only closes the given dialog. The PreLogin reference is kept in a field that
 * onClick does not use.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class PreLoginDismissListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    final PreLogin login;

    PreLoginDismissListener(PreLogin prelogin, AlertDialog alertdialog)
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
