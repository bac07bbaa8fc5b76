/*
 * Passes a download result to the worker's handleDownloadResponse, shifting the stored position
 * down by one; for example, position 1 is handled as 0.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class HomeAdRefreshCallback extends ResultCallback
{
    final HomeAdWorker worker;
    private final int position;

    HomeAdRefreshCallback(HomeAdWorker homeadworker, int i)
    {
        worker = homeadworker;
        position = i;
    }

    @Override
    public void onResult(Object obj)
    {
        worker.handleDownloadResponse(obj, position - 1);
    }
}
