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
import com.elranex.smb.adrouterclient.config.AppConfig;
import com.elranex.smb.adrouterclient.debug.AppLogger;
import com.elranex.smb.adrouterclient.debug.DebugConfig;
import com.elranex.smb.adrouterclient.net.HttpMethod;
import com.elranex.smb.adrouterclient.net.HttpRequest;
import com.elranex.smb.adrouterclient.state.AppState;
import com.elranex.smb.adrouterclient.task.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the in-memory WeChat QR image, refreshes the public id from the router, and opens the
 * editor.
 */
public class WechatAlertPage extends BaseActionBarActivity {
    private final String logTag = "WechatAlertPage: ";
    FrameLayout qrCodeFrame;
    TextView publicIdText;
    TextView publicIdInfoText;
    private Button editButton;
    private boolean editEnabled;

    /**
     * On success stores wechat.publicName in AppState.wechatPublicId. A parse error leaves the
     * previous value. It runs on the thread pool, so it is not queued behind the serial AsyncTask
     * used by loadWechatUi.
     */
    private void fetchPublicId() {
        AppLogger.log(logTag + "getWechatPublicId");
        HttpRequest httpRequest = new HttpRequest(this);
        try {
            httpRequest.setUrl(AppConfig.getBaseUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpRequest.setMethod(HttpMethod.GET);

        HttpTask httpTask = new HttpTask();
        httpTask.setCallback(new HttpTask.Callback() {

            @Override
            public void onResponse(String response) {
                AppLogger.log(logTag + "get publicid from URL: " + response);
                String strPublicId = null;
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(response);
                    JSONObject resObj = (JSONObject) json.get("wechat");
                    strPublicId = (String) resObj.getString("publicName");
                    AppState.wechatPublicId = strPublicId;
                    AppLogger.log(logTag + "get publicid from URL, strpid: " + AppState.wechatPublicId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLogger.log("wechatAlertPage: " + AppState.wechatPublicId);
            }

            @Override
            public void onClientError() {
                AppLogger.log(logTag + "inquiry failed!");
            }

        });
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);
    }

    /**
     * Debug mode loads nothing. Otherwise only the bitmap already cached in AppState is shown.
     * With no cache the frame stays as it is.
     */
    private void loadWechatUi() {
        if (DebugConfig.isEnabled()) {
            AppLogger.log(logTag + "debug wechat UI");
        } else {
            // 获取缓存
            AsyncTask<Void, Void, Object> readTask = new AsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... params) {
                    Bitmap wechatQrUrl = null;
                    Object resultObject = null;

                    try {
                        wechatQrUrl = AppState.getWechatQRBitmap();

                        if (wechatQrUrl != null) {
                            resultObject = wechatQrUrl;
                            AppLogger.log(logTag + "keep using bitmap cached in memory");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultObject;
                }

                @Override
                protected void onPostExecute(Object object) {
                    if (object instanceof Bitmap) {
                        // Clearing first stops repeated onResume calls from stacking image views.
                        qrCodeFrame.removeAllViews();

                        ImageView qrLoad = new ImageView(WechatAlertPage.this);
                        qrLoad.setImageBitmap((Bitmap) object);
                        qrLoad.setScaleType(ScaleType.CENTER_CROP);
                        qrCodeFrame.addView(qrLoad, new FrameLayout.LayoutParams(-1, -1));
                    } else {
                        AppLogger.log(logTag + "readCacheInfo failed");
                    }
                }

            };

            readTask.execute();
        }
    }

    @Override
    protected void initViews() {
        setActionBarTitle(R.string.wechat_alert_page);
        qrCodeFrame = (FrameLayout) findViewById(R.id.wechat_alert_page_qcode_frame);
        publicIdText = (TextView) findViewById(R.id.wechat_alert_page_public_id_txt);
        publicIdInfoText = (TextView) findViewById(R.id.wechat_alert_page_public_id_info_txt);
        editButton = (Button) findViewById(R.id.wechat_alert_page_edit_btn);

        findViewById(R.id.wechat_alert_page_edit_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(WechatAlertPage.this, WechatAlertPageEdit.class);
                AppLogger.log("wechatAlertpage: " + AppState.wechatPublicId);
                // Passes whatever AppState holds now. If fetchPublicId has not answered yet, this
                // is the earlier value.
                intent.putExtra("publicId", AppState.wechatPublicId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_page;
    }

    /**
     * Runs every time the page returns, including after the editor, so the image, id and button
     * state are reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(logTag + "onResume");
        loadWechatUi();
        fetchPublicId();

        // The edit button follows AppConfig's wechat state, read again on each resume.
        editEnabled = AppConfig.getWechatState().isEnabled();

        if (!editEnabled) {
            editButton.setEnabled(false);
        } else {
            editButton.setEnabled(true);
        }
    }

}
