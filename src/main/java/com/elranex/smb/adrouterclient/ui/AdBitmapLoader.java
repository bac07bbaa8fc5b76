/*
 * Background task that downloads one ad image for the home ad worker and hands the decoded bitmap
 * back to it. onPreExecute runs first on the UI thread and reveals the progress spinner of the
 * page in view. doInBackground then fetches and decodes the stream. onPostExecute passes any
 * non-null result to the worker's syncLoadedFile.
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

class AdBitmapLoader extends AsyncTask
{
    private final int index;
    final HomeAdWorker worker;

    AdBitmapLoader(HomeAdWorker param, int i)
    {
        super();
        worker = param;
        index = i;
    }

    /**
     * Opens the worker's stream for this index in try-with-resources, so it is closed after
     * decoding. An IOException yields null, which applyBitmap then ignores.
     */
    protected Bitmap loadBitmap(Void params[])
    {
        try (InputStream in = worker.downloadBmpStream(index))
        {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    protected void applyBitmap(Bitmap bitmap)
    {
        // The slot given to syncLoadedFile is one less than the download index, so a loader built
        // with 3 fills slot 2.
        if(bitmap != null)
            worker.syncLoadedFile(bitmap, index - 1);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadBitmap(null);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        applyBitmap((Bitmap)obj);
    }

    @Override
    protected void onPreExecute()
    {
        View view = (View)worker.pageViews.get(worker.adPager.getCurrentItem());
        ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.ad_new_progress);
        // The spinner on the page in view is shown only if it was gone.
        if(progressbar != null && progressbar.getVisibility() == View.GONE)
        {
            Logger.logInfo("HomeAdWorker: syncLoadedFile need show progressbar");
            progressbar.setVisibility(View.VISIBLE);
        }
    }
}
