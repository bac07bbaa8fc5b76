/*
 * Runs when a retried router search finishes.
 */
package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class DiscoveryFailedCallback extends ResultCallback
{
    final PreDiscoveryFailed failed;

    DiscoveryFailedCallback(PreDiscoveryFailed prediscoveryfailed)
    {
        super();
        failed = prediscoveryfailed;
    }

    /**
     * The router state passed in is not read. The screen navigates onward, then the retry button
     * is enabled again and its label goes back to the retry text.
     */
    public void handleRetryResult(RouterState routerstate)
    {
        failed.navigateAfterFound();
        failed.retryButton.setEnabled(true);
        failed.retryButton.setText(R.string.g_retry);
    }

    @Override
    public void onResult(Object obj)
    {
        handleRetryResult((RouterState)obj);
    }
}
