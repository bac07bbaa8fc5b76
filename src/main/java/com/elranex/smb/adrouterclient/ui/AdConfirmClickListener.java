package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;

class AdConfirmClickListener
    implements android.view.View.OnClickListener
{
    final HomeAdWorker worker;

    AdConfirmClickListener(HomeAdWorker param)
    {
        worker = param;
    }

    /**
     * Enables the ad only when the page in view has an entry in the ad entries map. The menu closes
     * either way.
     */
    @Override
    public void onClick(View view)
    {
        int i = worker.adPager.getCurrentItem();
        if(AppGlobals.getAdEntries().get(i) == null)
        {
            worker.toolMenuPopup.dismiss();
        } else
        {
            worker.enableAd(i);
            worker.toolMenuPopup.dismiss();
        }
    }
}
