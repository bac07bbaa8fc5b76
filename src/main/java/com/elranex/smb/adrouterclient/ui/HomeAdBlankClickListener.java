/*
 * Click listener whose onClick is empty. Attaching it makes the view take clicks that then have no
 * effect.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class HomeAdBlankClickListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdBlankClickListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    @Override
    public void onClick(View view)
    {
    }
}
