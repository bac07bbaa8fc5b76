/*
 * Shows the WeChat public account page. On every resume it shows the QR bitmap cached in
 * AppGlobals, asks the router for the public name and notice text, and sets the edit button from
 * the router state's WeChat flag. The fetched values go both into AppGlobals fields and into the
 * text views. The edit button then hands the current public name to WechatAlertPageEdit. Each load
 * runs on an AsyncTask and changes views only in its result callback.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAlertPage extends BottomButtonActivity {
    private final String logTag = "WechatAlertPage: ";
    FrameLayout qrCodeFrame;
    TextView publicIdText;
    TextView publicIdInfoText;
    private Button editButton;
    private boolean editEnabled;

    /**
     * On success stores wechat.publicName and wechat.noticeInfo in AppGlobals and shows them. A
     * parse error leaves the previous values. It runs on the thread pool, so it is not queued
     * behind the serial AsyncTask used by loadWechatUi.
     */
    private void fetchPublicId() {
        Logger.logInfo(logTag + "getWechatPublicId");
        RequestSettings httpRequest = new RequestSettings(this);
        // A URL that fails to build only prints its trace; the GET is still sent with whatever URI
        // the request holds.
        try {
            httpRequest.setUri(RouterUrls.getWechatPublicIdUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpRequest.setMethod(HttpMethod.GET);

        SettingTask httpTask = new SettingTask();
        httpTask.setListener(new ResultCallback() {

            @Override
            public void onResult(Object response) {
                RequestSettings result = (RequestSettings) response;
                // A failed request returns before AppGlobals or the views are touched, so the page
                // keeps what it showed before.
                if (!result.isSuccess()) {
                    Logger.logInfo(logTag + "inquiry failed!");
                    return;
                }
                Logger.logInfo(logTag + "get publicid from URL: " + result.getResponseValues());
                String strPublicId = null;
                try {
                    // The wechat value is itself a JSON string inside the response values.
                    // publicName is required, so a missing key throws before anything is stored.
                    // noticeInfo is optional, and optString gives an empty string when it is
                    // absent.
                    JSONObject resObj = new JSONObject((String) result.getResponseValues().get("wechat"));
                    strPublicId = resObj.getString("publicName");
                    AppGlobals.wechatPublicId = strPublicId;
                    AppGlobals.wechatNoticeInfo = resObj.optString("noticeInfo");
                    publicIdText.setText(strPublicId);
                    publicIdInfoText.setText(AppGlobals.wechatNoticeInfo);
                    Logger.logInfo(logTag + "get publicid from URL, strpid: " + AppGlobals.wechatPublicId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.logInfo("wechatAlertPage: " + AppGlobals.wechatPublicId);
            }

        });
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);
    }

    /**
     * Debug mode loads nothing. Otherwise only the bitmap already cached in AppGlobals is shown.
     * With no cache the frame stays as it is.
     */
    private void loadWechatUi() {
        // Verbose debug mode skips the cache read entirely, so the frame keeps its layout content.
        if (DebugFlags.isVerbose()) {
            Logger.logInfo(logTag + "debug wechat UI");
        } else {
            // 获取缓存
            AsyncTask<Void, Void, Object> readTask = new AsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... params) {
                    Bitmap wechatQrUrl = null;
                    Object resultObject = null;

                    try {
                        wechatQrUrl = AppGlobals.getWechatQRBitmap();

                        if (wechatQrUrl != null) {
                            resultObject = wechatQrUrl;
                            Logger.logInfo(logTag + "keep using bitmap cached in memory");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultObject;
                }

                @Override
                protected void onPostExecute(Object object) {
                    // The frame is cleared first, so each resume replaces the image instead of
                    // adding one more view on top.
                    if (object instanceof Bitmap) {
                        qrCodeFrame.removeAllViews();

                        ImageView qrLoad = new ImageView(WechatAlertPage.this);
                        qrLoad.setImageBitmap((Bitmap) object);
                        qrLoad.setScaleType(ScaleType.CENTER_CROP);
                        qrCodeFrame.addView(qrLoad, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        Logger.logInfo(logTag + "readCacheInfo failed");
                    }
                }

            };

            readTask.execute();
        }
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.wechat_alert_page);
        qrCodeFrame = (FrameLayout) findViewById(R.id.wechat_alert_page_qcode_frame);
        publicIdText = (TextView) findViewById(R.id.wechat_alert_page_public_id_txt);
        publicIdInfoText = (TextView) findViewById(R.id.wechat_alert_page_public_id_info_txt);
        editButton = (Button) findViewById(R.id.wechat_alert_page_edit_btn);

        findViewById(R.id.wechat_alert_page_edit_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(WechatAlertPage.this, WechatAlertPageEdit.class);
                Logger.logInfo("wechatAlertpage: " + AppGlobals.wechatPublicId);
                // Passes whatever AppGlobals holds now. If fetchPublicId has not answered yet, this
                // is the earlier value.
                intent.putExtra("publicId", AppGlobals.wechatPublicId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_page;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(logTag + "onResume");
        // Both loads run on resume, not in initData, so coming back from the edit page shows the
        // updated cache and the router's current name.
        loadWechatUi();
        fetchPublicId();

        // The edit button follows the router state's WeChat flag, read again on each resume.
        editEnabled = RouterUrls.getRouterState().isWechatVerified();

        // Set on every resume in both directions, so a flag that turns false again disables the
        // button.
        if (!editEnabled) {
            editButton.setEnabled(false);
        } else {
            editButton.setEnabled(true);
        }
    }

}
