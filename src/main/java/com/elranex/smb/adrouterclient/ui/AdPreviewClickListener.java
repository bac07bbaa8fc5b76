/*
 * Handles the preview item of the ad tool menu for the page in view. A text anchor's URL is opened
 * with an ACTION_VIEW intent. Any other anchor starts the AdPreview activity.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.common.Logger;

class AdPreviewClickListener
    implements android.view.View.OnClickListener
{
    final HomeAdWorker worker;

    AdPreviewClickListener(HomeAdWorker param)
    {
        worker = param;
    }

    @Override
    public void onClick(View view)
    {
        int i = worker.adPager.getCurrentItem();
        DialogConfig dialogconfig = (DialogConfig)AppGlobals.getAdEntries().get(i);
        // No entry, or no anchor, closes the menu and does nothing else.
        if(dialogconfig == null)
        {
            worker.toolMenuPopup.dismiss();
            return;
        }
        View anchorView = dialogconfig.getAnchorView();
        if(anchorView == null)
        {
            Logger.logInfo("HomeAdWorker: null view");
            worker.toolMenuPopup.dismiss();
            return;
        }
        if(anchorView instanceof TextView)
        {
            String text = ((TextView)anchorView).getText().toString();
            // Text without http returns here and leaves the menu open.
            if(!text.contains("http"))
            {
                Logger.logInfo("HomeAdWorker: url illegeal!");
                return;
            }
            // The URL is everything from the first http to the end of the text. If http starts at
            // position 5, the URL starts at position 5.
            String url = text.substring(text.indexOf("http"), text.length());
            Logger.logInfo((new StringBuilder("HomeAdWorker: preview url: ")).append(url).toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            worker.startActivity(intent);
        } else
        {
            // Other anchors open AdPreview. The page travels through AppGlobals.setPreviewIndex,
            // not through intent extras, so it must be set before startActivity.
            Intent previewIntent = new Intent();
            previewIntent.setClass(worker, AdPreview.class);
            Logger.logInfo((new StringBuilder("HomeAdWorker: preview id: ")).append(worker.adPager.getCurrentItem()).toString());
            AppGlobals.setPreviewIndex(worker.adPager.getCurrentItem());
            worker.startActivity(previewIntent);
        }
        // Reached only after one of the two launches, never after the early returns.
        worker.toolMenuPopup.dismiss();
    }
}
