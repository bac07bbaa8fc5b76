/*
 * Click handler that closes the dialog it was built with. The About reference is stored in a field
 * that onClick never reads.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;

class AboutDismissListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    final About about;

    AboutDismissListener(About aboutActivity, AlertDialog alertdialog)
    {
        about = aboutActivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
