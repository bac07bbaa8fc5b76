/*
 * Click listener that only dismisses the dialog it was built with. It stores the About reference
 * but does not read it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class AboutDismissClickListener implements View.OnClickListener
{
    final About about;
    private final AlertDialog dialog;

    AboutDismissClickListener(About abt, AlertDialog alertdialog)
    {
        about = abt;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
