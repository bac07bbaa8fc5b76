/*
 * Starts a new router search after disabling the retry button and showing the waiting text. The
 * button stays disabled until something enables it again, as DiscoveryFailedCallback does.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;

class DiscoveryFailedRetryListener
    implements android.view.View.OnClickListener
{
    final PreDiscoveryFailed failed;

    DiscoveryFailedRetryListener(PreDiscoveryFailed prediscoveryfailed)
    {
        failed = prediscoveryfailed;
    }

    @Override
    public void onClick(View view)
    {
        failed.retryButton.setEnabled(false);
        failed.retryButton.setText(R.string.g_waiting);
        failed.startRouterSearch();
    }
}
