/*
 * Click handler for the no button of the delete confirmation dialog. It only closes that dialog
 * and leaves the ad and its page untouched.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class AdDeleteCancelListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    final AdDeleteClickListener owner;

    AdDeleteCancelListener(AdDeleteClickListener addeleteclicklistener, AlertDialog alertdialog)
    {
        owner = addeleteclicklistener;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
