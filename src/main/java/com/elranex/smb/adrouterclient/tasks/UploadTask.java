package com.elranex.smb.adrouterclient.tasks;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AdInfo;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;

import java.io.File;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UploadTask extends AsyncTask<AdInfo, Integer, Boolean> {
    // log prefix
    private String logPrefix = "UploadingService: " ;

    // flag to record upload successfully or not
    private boolean isSuccess = false;

    public UploadTask() {
        //do nothing
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(AdrApplication.getInstance().getTopActivity(),
                R.string.uploading_img, Toast.LENGTH_SHORT).show();
    }

    /**
     * disable http keep-alive below android 2.2 (API level 8)
     */
    private void disableKeepAlive() {
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    @Override
    protected Boolean doInBackground(AdInfo... params) {
        Logger.logInfo(logPrefix + "doInBackground") ;
        disableKeepAlive();
        return upload(params[0]) ;
    }

    /**
     * use http post method to upload image file, retrying up to three times on failure;
     * the timeout is 3s for connecting, 10s for uploading
     * @param uploadParams holds the upload url, file name, file path and retry count
     * @return whether it is success upload or not
     */
    private boolean upload(AdInfo uploadParams) {
        // get params from AdInfo
        String url = uploadParams.getUrl();
        String fileName = uploadParams.getFileName();
        String path = uploadParams.getFilePath();
        if (url.equals("") || fileName.equals("") || path.equals("")) {
            Logger.logInfo(logPrefix+ "uploading parameter error") ;
            return isSuccess;
        }
        try {
            HttpClient client = new DefaultHttpClient();
            Logger.logInfo(logPrefix + "uploading url: " + url);
            File file = new File(path) ;	// prepare upload file
            HttpPost httpPost = createPost(url, file, ContentType.create("image/png"), fileName);
            Logger.logInfo(logPrefix + "uploading, before execute");
            HttpResponse response = client.execute(httpPost);
            isSuccess = response.getStatusLine().getStatusCode() == 200;
            if (isSuccess)
                Logger.logInfo(logPrefix + "uploading" + "success");
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            int count = uploadParams.getRetryCount() ;	// retry upload for three times
            if (count < 3) {
                count++ ;
                uploadParams.setRetryCount(count);
                return upload(uploadParams) ;
            }
        }

        return isSuccess;
    }

    /**
     * The multipart POST the router takes a file by: one part "file_path", the session cookie and
     * the referer; the timeout is 3s for connecting, 10s for uploading
     */
    public static HttpPost createPost(String url, File file, ContentType contentType, String fileName) {
        HttpPost httpPost = new HttpPost() ;
        httpPost.setURI(URI.create(url));
        // use MultipartEntityBuilder for HttpClient
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Set connection timeout and socket timeout for upload
        int connectionTimeOut = 3000;	// 3s
        int soTimeOut = 10000;	// 10s
        BasicHttpParams timeOutParams = new BasicHttpParams() ;
        HttpConnectionParams.setConnectionTimeout(timeOutParams, connectionTimeOut);
        HttpConnectionParams.setSoTimeout(timeOutParams, soTimeOut);

        // set the upload mode is browser_compatible, not rfc6532
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addBinaryBody("file_path",file,contentType,fileName);

        // add cookie and referer

        httpPost.addHeader("Cookie","COOKIE=" + RouterUrls.getRouterState().getCookie());
        httpPost.addHeader("Referer", RouterUrls.getLogonUrl()) ;
        httpPost.setEntity(builder.build());
        httpPost.setParams(timeOutParams) ;
        return httpPost;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Logger.logInfo(logPrefix + "onPostExecute") ;
        if (result) {
            Toast.makeText(AdrApplication.getInstance().getTopActivity(),
                    R.string.uploading_img_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AdrApplication.getInstance().getTopActivity(),
                    R.string.uploading_img_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
