/*
 * Fetches the router's ad information in the background and hands the response body, with the
 * position given at construction, to worker.handleAdInfoList. onPreExecute runs first on the UI
 * thread and clears proceed when the network is down. doInBackground then returns null without
 * sending a request.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.AsyncTask;

import com.elranex.smb.adrouterclient.common.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

class HomeAdFetchTask extends AsyncTask
{
    /**
     * Starts true and is cleared only by onPreExecute; AsyncTask runs onPreExecute before
     * doInBackground reads it.
     */
    boolean proceed;
    final HomeAdWorker worker;
    private final int position;

    HomeAdFetchTask(HomeAdWorker homeadworker, int i)
    {
        proceed = true;
        worker = homeadworker;
        position = i;
    }

    protected String fetchAdFromRouter(Void avoid[])
    {
        if (!proceed)
            return null;
        HttpResponse httpresponse = worker.fetchAdResponse();
        if (httpresponse == null)
        {
            Logger.logInfo("HomeAdWorker: tryGetAdFromRouter null ");
            return null;
        }
        // A parse or read failure leaves this empty string. handleAdInfoList can therefore get
        // null (no network or no response), an empty string (unreadable body) or the body text.
        String result = "";
        try
        {
            result = EntityUtils.toString(httpresponse.getEntity());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    protected void onAdFetched(String s)
    {
        // This runs on the UI thread even when s is null, so handleAdInfoList also receives the
        // null case.
        worker.handleAdInfoList(s, position);
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchAdFromRouter(null);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onAdFetched((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        if (!worker.isNetworkConnected())
            proceed = false;
    }
}
