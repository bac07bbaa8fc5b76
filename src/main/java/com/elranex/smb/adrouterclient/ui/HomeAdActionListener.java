/*
 * Click listener that opens the new-ad dialog through the worker's showNewAdDialog, whatever view
 * was clicked.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class HomeAdActionListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdActionListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    @Override
    public void onClick(View view)
    {
        worker.showNewAdDialog();
    }
}
