/*
 * Runs the AsyncTask steps in this order: onPreExecute on the UI thread shows the page's progress
 * bar, doInBackground downloads and decodes the image on a worker thread, and onPostExecute on the
 * UI thread passes the bitmap on. The page index, priority and enable flag are fixed when the task
 * is built and travel unchanged to syncLoadedFileWithType.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads and decodes one ad image in the background, then passes it with its priority and enable
 * flag to syncLoadedFileWithType.
 */
class HomeAdBitmapLoadTask extends AsyncTask
{
    final HomeAdWorker worker;
    /**
     * Zero-based page index. The download asks for the next number up, so page 0 fetches stream 1.
     */
    private final int adIndex;
    private final int isEnable;
    private final int priority;

    HomeAdBitmapLoadTask(HomeAdWorker homeadworker, int pageIndex, int priority, int isEnable)
    {
        worker = homeadworker;
        adIndex = pageIndex;
        this.priority = priority;
        this.isEnable = isEnable;
    }

    protected Bitmap loadAdBitmap(Void params[])
    {
        // try-with-resources closes the stream whether or not decoding succeeds. An IOException
        // from the download or from closing the stream turns into a null result.
        try (InputStream in = worker.downloadBmpStream(adIndex + 1))
        {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    protected void onBitmapLoaded(Bitmap bitmap)
    {
        // A null bitmap, whether from a failed download or from data decodeStream cannot decode,
        // ends the task without calling the worker.
        if (bitmap != null)
        {
            Logger.logInfo("HomeAdWorker: getWebUpdatedAdv onPostExecute");
            worker.syncLoadedFileWithType(bitmap, adIndex, priority, isEnable);
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // The params are ignored; everything the task needs comes from its constructor.
        return loadAdBitmap(null);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onBitmapLoaded((Bitmap)obj);
    }

    @Override
    protected void onPreExecute()
    {
        View view = (View)worker.pageViews.get(adIndex);
        ProgressBar bar = (ProgressBar)view.findViewById(R.id.ad_new_progress);
        // The bar is shown only if it was gone.
        if (bar != null && bar.getVisibility() == View.GONE)
        {
            Logger.logInfo("HomeAdWorker: getWebUpdatedAdv need show progressbar");
            bar.setVisibility(View.VISIBLE);
        }
    }
}
