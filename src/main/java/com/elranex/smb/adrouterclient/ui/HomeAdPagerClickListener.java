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
        // Every tap on the pager is delegated to the ad controller's onPagerClick.
        worker.getAdController().onPagerClick();
    }
}
