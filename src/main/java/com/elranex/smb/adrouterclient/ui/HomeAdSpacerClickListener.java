/*
 * Click listener that does nothing when clicked. It exists only to take clicks on its view.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class HomeAdSpacerClickListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdSpacerClickListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
