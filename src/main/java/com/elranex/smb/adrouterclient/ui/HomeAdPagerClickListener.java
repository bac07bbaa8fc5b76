package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;

class HomeAdPagerClickListener
    implements View.OnClickListener
{
    final HomeAdWorker worker;

    HomeAdPagerClickListener(HomeAdWorker homeadworker)
    {
        worker = homeadworker;
    }

    @Override
    public void onClick(View view)
    {
        Logger.logInfo("HomeAdWorker: ViewPager onClicked!");
        // A tap on a page closes an open menu, as a tap on the content does.
        if (worker.getSlideMenu().isOpen()) {
            worker.getSlideMenu().toggle();
        }
    }
}
