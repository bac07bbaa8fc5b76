/*
 * Click handler that only closes the given dialog. The PreConfigFinish reference is stored in a
 * field that onClick does not use.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class ConfigFinishDismissListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    final PreConfigFinish finish;

    ConfigFinishDismissListener(PreConfigFinish preconfigfinish, AlertDialog alertdialog)
    {
        finish = preconfigfinish;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
