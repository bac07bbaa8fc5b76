/*
 * On message 0, places an ad's image into its pager page and then turns the worker's ad switch on.
 * The Integer position in message.obj selects both the page from worker.pageViews and the
 * DialogConfig from AppGlobals.getAdEntries. That DialogConfig's anchor view is the image that
 * gets added. The page's new-ad marker is set to ad_new_bg before the image goes in.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.common.Logger;

import java.util.Map;

class HomeAdBadgeHandler extends Handler
{
    final HomeAdWorker worker;

    HomeAdBadgeHandler(HomeAdWorker homeadworker)
    {
        super();
        worker = homeadworker;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Only message 0 is handled. Its obj must be the Integer position, used for both pageViews
        // and the ad entries map.
        switch (message.what)
        {
        default:
            return;

        case 0: // '\0'
            break;
        }
        Logger.logInfo("HomeAdWorker: in mHandler");
        Map map = AppGlobals.getAdEntries();
        Logger.logInfo((new StringBuilder()).append("HomeAdWorker: mHandler, position: ").append(((Integer)message.obj).intValue()).toString());
        View view = (View)worker.pageViews.get((Integer)message.obj);
        // The anchor view is attached directly to the frame. If it already has a parent, the
        // Android framework makes addView throw IllegalStateException.
        ImageView adImage = (ImageView)((DialogConfig)map.get(((Integer)message.obj).intValue())).getAnchorView();
        ((ImageView)view.findViewById(R.id.ad_pager_new)).setImageResource(R.drawable.ad_new_bg);
        FrameLayout frame = (FrameLayout)view.findViewById(R.id.ad_pager_frame);
        int i = frame.getChildCount();
        // A frame with three children is taken to hold an image from an earlier message, and its
        // last child is removed. Repeated messages for a page therefore replace that image instead
        // of stacking new ones.
        if (i == 3)
            frame.removeViewAt(i - 1);
        // The margins are 20 px above and below.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 20, 0, 20);
        // CENTER centres the image on both axes inside the frame.
        layoutparams.gravity = Gravity.CENTER;
        frame.addView(adImage, layoutparams);
        // The switch is turned on only after the image has been added to the page.
        worker.setAdSwitch(true);
    }
}
