/*
 * Asks the cloud service whether a newer build of this app exists and records the answer in
 * ModuleRegistry. It runs on a plain thread started by MainActivity, posts a JSON request naming
 * the package, and compares the returned versionCode with the installed one. Errors are logged or
 * printed and leave newVersionFound as it was; the HTTP client is shut down in every case.
 */
package com.elranex.smb.adrouterclient;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.utils.HttpClientFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask implements Runnable {
    /**
     * packageName and currentVersionCode are read from this activity on the worker thread, so they
     * must be set before the thread starts.
     */
    final MainActivity activity;

    VersionCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpClient httpClient = HttpClientFactory.createHttpClient();
        HttpPost httpPost = new HttpPost();
        try {
            httpPost.setURI(new URI(RouterUrls.getCloudUrl()));
            Logger.logInfo("MainActivity: update url: " + RouterUrls.getCloudUrl());
            HttpParams httpParameters = new BasicHttpParams();
            // Connect timeout is 3000 ms and socket read timeout is 5000 ms; when either expires,
            // it surfaces as an IOException below.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            httpPost.setParams(httpParameters);
            httpPost.setHeader("Content-Type", "application/json");
            // The body has the shape
            // {"method":"getNewestAppVersion","params":{"appPackageName":<package>}}.
            JSONObject out = new JSONObject();
            out.put("method", "getNewestAppVersion");
            JSONObject params = new JSONObject();
            params.put("appPackageName", this.activity.packageName);
            Logger.logInfo("MainActivity: packageName: " + this.activity.packageName);
            out.put("params", params);
            httpPost.setEntity(new StringEntity(out.toString(), "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            // Any status other than 200 is dropped, and ModuleRegistry.newVersionFound keeps its
            // previous value.
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                Logger.logInfo("MainActivity: update result " + result);
                JSONObject in = new JSONObject(result);
                // getInt throws JSONException if error_code is missing; a nonzero code leaves the
                // registry untouched.
                int errorCode = in.getInt("error_code");
                if (errorCode == 0) {
                    JSONObject jsonResult = in.getJSONObject("result");
                    int versionCode = jsonResult.getInt("versionCode");
                    Logger.logInfo("MainActivity: result: " + jsonResult);
                    Logger.logInfo("MainActivity: versionCode: " + versionCode);
                    // Stored whether or not the version turns out to be newer.
                    ModuleRegistry.newVersionInfo.setVersionCode(versionCode);
                    int installedVersionCode = this.activity.currentVersionCode;
                    Logger.logInfo("MainActivity: oVersionCode: " + installedVersionCode);
                    // Only a strictly higher code counts as new: installed 12 against server 13
                    // sets newVersionFound to true, while 13 against 13 sets it false.
                    if (installedVersionCode < versionCode) {
                        Logger.logInfo("MainActivity:  find new version!");
                        // A missing field throws after versionCode is already stored, leaving
                        // newVersionFound unchanged.
                        ModuleRegistry.newVersionInfo.setVersionName(jsonResult.getString("versionName"));
                        ModuleRegistry.newVersionInfo.setDownloadUrl(jsonResult.getString("appUrl"));
                        ModuleRegistry.newVersionInfo.setUpdateLog(jsonResult.getString("versionLog"));
                        ModuleRegistry.newVersionFound = true;
                    } else {
                        ModuleRegistry.newVersionFound = false;
                    }
                }
            }
        } catch (IOException e) {
            // Every IOException lands here under the same message, including connection failures
            // that are not timeouts.
            Logger.logInfo("MainActivity: check new version time out");
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (URISyntaxException e3) {
            e3.printStackTrace();
        } finally {
            // Runs on success and on every failure; the client is created per run and closed here.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
