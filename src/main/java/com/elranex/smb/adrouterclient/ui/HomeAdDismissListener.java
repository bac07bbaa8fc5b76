/*
 * Click listener that dismisses its dialog and nothing more. It holds the worker reference without
 * reading it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class HomeAdDismissListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;
    private final AlertDialog dialog;

    HomeAdDismissListener(HomeAdWorker homeadworker, AlertDialog alertdialog)
    {
        worker = homeadworker;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
