/*
 * Confirms an ad deletion for a fixed page index. It strips the ad views from that page's frame,
 * shows the page's new-ad placeholder, marks the entry disabled and renames it to the default ad
 * name. It then asks the worker to delete the ad on the router and closes the dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.common.Logger;

class AdDeleteConfirmListener
    implements android.view.View.OnClickListener
{
    private final AlertDialog dialog;
    private final int index;
    final AdDeleteClickListener owner;

    AdDeleteConfirmListener(AdDeleteClickListener addeleteclicklistener, int i, AlertDialog alertdialog)
    {
        owner = addeleteclicklistener;
        index = i;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        View pageView = (View)owner.worker.pageViews.get(index);
        FrameLayout framelayout = (FrameLayout)pageView.findViewById(R.id.ad_pager_frame);
        int i = framelayout.getChildCount();
        // A frame with a single child holds no ad. The method returns here and the dialog stays
        // open.
        if(i == 1)
        {
            Logger.logInfo("HomeAdWorker: deleteFrameLayout empty ad position");
            return;
        }
        Logger.logInfo((new StringBuilder("HomeAdWorker: deleteLinearLayout, count: ")).append(i).toString());
        // Children are removed from the end until two remain. With a count of 4, indices 3 and 2
        // are removed and 0 and 1 are kept.
        for(; i > 2; i--)
        {
            Logger.logInfo((new StringBuilder("HomeAdWorker: removeViewAt: ")).append(i).toString());
            framelayout.removeViewAt(i - 1);
        }

        framelayout.findViewById(R.id.ad_pager_new).setVisibility(View.VISIBLE);
        ((DialogConfig)AppGlobals.getAdEntries().get(index)).setEnabled(false);
        DialogConfig dialogconfig = (DialogConfig)AppGlobals.getAdEntries().get(index);
        dialogconfig.setName(owner.worker.getString(R.string.home_ad_name));
        Logger.logInfo("HomeAdWorker: before sndDeleteAdMsg");
        owner.worker.deleteAd(index);
        dialog.dismiss();
    }
}
