package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class HomeAdUsbUploadClickListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdUsbUploadClickListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    /**
     * Empty on purpose, so clicks on this view do nothing.
     */
    @Override
    public void onClick(View view)
    {
    }
}
