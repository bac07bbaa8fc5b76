/*
 * Click listener that logs the tap and opens the worker's tool menu, passing the clicked view to
 * showToolMenuWindow.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class HomeAdToolButtonListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdToolButtonListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    @Override
    public void onClick(View view)
    {
        Logger.logInfo("HomeAdWorker: initPage adToolBtn onClick");
        worker.showToolMenuWindow(view);
    }
}
