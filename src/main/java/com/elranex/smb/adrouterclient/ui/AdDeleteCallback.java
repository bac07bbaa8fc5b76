/*
 * Applies the router's answer to an ad delete request. On success it drops the page's entry from
 * the shared ad entries map, recycles the bitmap shown in that entry's anchor image, and turns the
 * worker's ad switch off. On failure nothing changes.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class AdDeleteCallback extends ResultCallback
{
    private final int index;
    final HomeAdWorker worker;

    AdDeleteCallback(HomeAdWorker param, int i)
    {
        super();
        worker = param;
        index = i;
    }

    public void handleDeleteResult(RequestSettings requestsettings)
    {
        if(requestsettings.isSuccess())
        {
            Logger.logInfo("HomeAdWorker: sndDeleteAdMsg delete success");
            // The entry is read before it is removed, so its anchor view can still be reached
            // afterwards. The map is keyed by boxed page indices.
            DialogConfig dialogconfig = (DialogConfig)AppGlobals.getAdEntries().get(index);
            AppGlobals.getAdEntries().remove(Integer.valueOf(index));
            // Only an ImageView anchor holds a bitmap to free. Any other anchor, or a missing
            // entry, goes straight to switching the ad off.
            if(dialogconfig == null || !(dialogconfig.getAnchorView() instanceof ImageView))
            {
                Logger.logInfo("HomeAdWorker: delete ad, been null! ");
            } else
            {
                ImageView imageview = (ImageView)dialogconfig.getAnchorView();
                if(imageview != null)
                {
                    Drawable drawable = imageview.getDrawable();
                    if(null == drawable)
                        Logger.logInfo("HomeAdWorker: delete previousbitmap null");
                    if(drawable == null || !(drawable instanceof BitmapDrawable))
                    {
                        Logger.logInfo("HomeAdWorker: delete drawable null");
                    } else
                    {
                        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                        // A bitmap that is already recycled is left alone and only logged.
                        if(bitmap == null || bitmap.isRecycled())
                            Logger.logInfo("HomeAdWorker: delete bitmap recycled");
                        else
                        {
                            bitmap.recycle();
                            Logger.logInfo("HomeAdWorker: delete bg imgage bitmap");
                        }
                    }
                }
            }
            // The switch goes off after any successful delete, whatever the image cleanup found.
            worker.setAdSwitch(false);
        }
    }

    /**
     * The result is cast to RequestSettings, so an object of any other type throws
     * ClassCastException here.
     */
    @Override
    public void onResult(Object obj)
    {
        handleDeleteResult((RequestSettings)obj);
    }
}
