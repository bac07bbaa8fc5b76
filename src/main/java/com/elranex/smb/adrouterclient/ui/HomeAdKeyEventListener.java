/*
 * Click listener that dismisses its dialog, calls the application's exitApp, and then passes the
 * saved key code and event to the worker's showExitDialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.elranex.smb.adrouterclient.AdrApplication;

class HomeAdKeyEventListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;
    private final KeyEvent event;
    private final int keyCode;
    private final AlertDialog dialog;

    HomeAdKeyEventListener(HomeAdWorker homeadworker, AlertDialog alertdialog, int i, KeyEvent keyevent)
    {
        worker = homeadworker;
        dialog = alertdialog;
        keyCode = i;
        event = keyevent;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // exitApp returns before showExitDialog is called, so the worker gets the key event after
        // the exit call.
        AdrApplication.getInstance().exitApp();
        worker.showExitDialog(keyCode, event);
    }
}
