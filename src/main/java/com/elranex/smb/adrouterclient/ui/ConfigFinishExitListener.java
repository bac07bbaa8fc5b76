/*
 * Click handler for the exit choice of a PreConfigFinish dialog. It closes the dialog first, then
 * asks the application singleton to exit the app.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

import com.elranex.smb.adrouterclient.AdrApplication;

class ConfigFinishExitListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    final PreConfigFinish finish;

    ConfigFinishExitListener(PreConfigFinish preconfigfinish, AlertDialog alertdialog)
    {
        finish = preconfigfinish;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        AdrApplication.getInstance().exitApp();
    }
}
