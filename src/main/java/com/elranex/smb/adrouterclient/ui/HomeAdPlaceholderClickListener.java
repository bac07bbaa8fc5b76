package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Click listener with an empty onClick. Clicks on its view are taken and do nothing.
 */
class HomeAdPlaceholderClickListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdPlaceholderClickListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
