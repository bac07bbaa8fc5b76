/*
 * Uploads a file to the router as an octet-stream POST on a background thread and turns the
 * outcome into one of four result codes, which onPostExecute maps to one Callback method on the UI
 * thread. doInBackground takes its url, file and name from the first AdInfo, or from
 * defaultFirmware when none is passed. It checks wifi before sending and again after an
 * IOException, to tell a dropped network from an unreachable router. The body of a successful
 * answer is kept in the response field for onRouterResponse. setCallback has to be called before
 * the task finishes, since onPostExecute calls the callback without a null check.
 */
package com.elranex.smb.adrouterclient.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.cache.AdInfo;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.UploadTask;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Uploads a firmware image to the router the way UploadTask uploads an ad picture. The AdInfo
 * hold the url, file name and path as for UploadTask; with none given it is the file
 * firmware.bin in AppGlobals.DCIM_DIR. The callback runs on the UI thread.
 */
public class UploadFirmwareTask extends AsyncTask<AdInfo, Integer, Integer> {

    public interface Callback {
        void onRouterResponse(String response);

        void onRouterError();

        void onNetworkError();

        void onNetworkChanging();
    }

    /**
     * These codes carry the outcome from doInBackground to onPostExecute; only NETWORK_CHANGING
     * falls through to the default branch.
     */
    private static final int ROUTER_RESPONSE = 0;
    private static final int ROUTER_ERROR = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int NETWORK_CHANGING = 3;

    private String logPrefix = "UploadFirmwareTask: ";
    private Callback callback;
    /**
     * Set only after a 200 answer, on the worker thread, and read by onPostExecute, which
     * AsyncTask runs after doInBackground has returned.
     */
    private String response;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(AdInfo... params) {
        // Only the first AdInfo is used; any further ones are ignored.
        AdInfo uploadParams = params.length > 0 ? params[0] : defaultFirmware();
        // With wifi down, no request is tried at all.
        if (!isWifiConnected()) {
            return NETWORK_CHANGING;
        }
        try {
            Logger.logInfo(logPrefix + "uploading url: " + uploadParams.getUrl());
            HttpResponse httpResponse = new DefaultHttpClient().execute(UploadTask.createPost(uploadParams.getUrl(),
                    new File(uploadParams.getFilePath()), ContentType.APPLICATION_OCTET_STREAM, uploadParams.getFileName()));
            // Any other status, such as 404 or 500, is a router error, and its body is not read.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                return ROUTER_ERROR;
            }
            this.response = EntityUtils.toString(httpResponse.getEntity());
            // Without a session the router answers with its logon page and installs nothing.
            return StringUtils.isLogonPage(this.response) ? ROUTER_ERROR : ROUTER_RESPONSE;
        } catch (IOException e) {
            e.printStackTrace();
            // A failure while wifi is still connected or connecting counts as a network error;
            // otherwise the network is taken to be changing.
            return isWifiConnected() ? NETWORK_ERROR : NETWORK_CHANGING;
        }
    }

    private AdInfo defaultFirmware() {
        AdInfo uploadParams = new AdInfo();
        uploadParams.setUrl(RouterUrls.getFirmwareUploadUrl());
        uploadParams.setFileName("firmware.bin");
        uploadParams.setFilePath(AppGlobals.DCIM_DIR + File.separator + "firmware.bin");
        return uploadParams;
    }

    /**
     * Connected or connecting counts as up, as on the upgrade screen.
     */
    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) AdrApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every state other than these two, such as DISCONNECTING or DISCONNECTED, counts as down.
        NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Logger.logInfo(logPrefix + "onPostExecute: " + result);
        switch (result) {
            case ROUTER_RESPONSE:
                this.callback.onRouterResponse(this.response);
                break;
            case ROUTER_ERROR:
                this.callback.onRouterError();
                break;
            case NETWORK_ERROR:
                this.callback.onNetworkError();
                break;
            default:
                this.callback.onNetworkChanging();
                break;
        }
    }
}
