/*
 * Bandwidth settings screen for the router: on start it fetches the current upload and download
 * limits, the traffic-control switch and a percentage with a GET request, fills the form through
 * preFillingParameter, and on apply validates the limits and posts them back. The bottom button is
 * disabled, with a progress bar shown, while a request runs, and preFillingParameter re-enables
 * it. The toggle and seek bar listeners are handed this activity and work on its tcEnabled flag
 * and seek bar.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.Set;

public class SettingBandwidth extends BottomButtonActivity {
    private EditText upBandEdit = null;
    private EditText downBandEdit = null;
    TextView memRatioText = null;
    TextView guestRatioText = null;
    Button checkButton = null;
    /**
     * Within this class only preFillingParameter sets this, and only to true; applying sends it as
     * intenableTc 1 or 0.
     */
    boolean tcEnabled = false;
    SeekBar ratioSeekBar = null;
    private Context context = this;
    private final String logTag8 = "SettingBandwidth: ";
    private ProgressBar progressBar;

    /**
     * Fills the form from the router's reply keyed by parameter name; unknown keys are ignored and
     * a missing key leaves its field unchanged.
     */
    void preFillingParameter(Map<String, String> params) {
        Set<String> keys = params.keySet();
        for (String key : keys) {
            if (key.equals("upband")) {
                upBandEdit.setText(params.get(key));
            }
            if (key.equals("downband")) {
                downBandEdit.setText(params.get(key));
            }
            // When enableTc is present, percent must also be present and numeric, since
            // Integer.valueOf throws NumberFormatException otherwise; the seek bar and the enabled
            // check drawable are switched on only for the value 1.
            if (key.equals("enableTc")) {
                String tmp = params.get(key);
                if (tmp != null && tmp.equals("1")) {
                    checkButton.setBackgroundResource(R.drawable.check_button_enable);
                    ratioSeekBar.setEnabled(true);
                    tcEnabled = true;
                    String value = params.get("percent");
                    ratioSeekBar.setProgress(Integer.valueOf(value));
                    memRatioText.setText(value + "%");
                } else {
                    String value = params.get("percent");
                    ratioSeekBar.setProgress(Integer.valueOf(value));
                    memRatioText.setText(value + "%");
                }
            }
            if (key.equals("percent")) {
            }
        }
        // Undoes the disable done by getBandwidth once the values are shown.
        enableBottomButton();
        Logger.logInfo(logTag8 + "preFillingParameter finish");
    }

    private void getBandwidth() {
        disableBottomButton();
        RequestSettings settings = new RequestSettings(context);
        Logger.logInfo(logTag8 + "getBandwidth");
        try {
            settings.setUri(RouterUrls.getBandSettingUrl());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The fetch sets GET explicitly; the apply request in onBottomBtnClick keeps the
        // RequestSettings default method.
        settings.setMethod(HttpMethod.GET);
        SettingTask task = new SettingTask();
        task.setListener(new BandwidthInfoCallback(this));
        task.execute(settings);
    }

    private void setupListener() {
        checkButton.setOnClickListener(new BandwidthToggleListener(this));
        ratioSeekBar.setOnSeekBarChangeListener(new BandwidthSeekBarListener(this));
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.bandwidth_setting);
        showApplyButton();

        upBandEdit = (EditText) findViewById(R.id.upband_edit);
        downBandEdit = (EditText) findViewById(R.id.downband_edit);
        checkButton = (Button) findViewById(R.id.check_btn);
        ratioSeekBar = (SeekBar) findViewById(R.id.sk_ratio);
        memRatioText = (TextView) findViewById(R.id.mem_net_ratio);
        guestRatioText = (TextView) findViewById(R.id.guest_net_ratio);

        progressBar = (ProgressBar) findViewById(R.id.setting_bandwith_sync_progress_bar);

        // The seek bar starts disabled and stays so unless the fetched enableTc is 1; views are
        // looked up first because the listeners and the disableBottomButton call inside
        // getBandwidth use them.
        ratioSeekBar.setEnabled(false);
        setupListener();
        getBandwidth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_bandwidth;
    }

    @Override
    public void disableBottomButton() {
        // The progress bar is shown next to the base class's disable so a running request is
        // visible.
        progressBar.setVisibility(View.VISIBLE);
        super.disableBottomButton();
    }

    @Override
    public void enableBottomButton() {
        progressBar.setVisibility(View.GONE);
        super.enableBottomButton();
    }

    @Override
    public void onBottomBtnClick(View v) {
        RequestSettings settings = new RequestSettings(context);
        //  check up/down band limitation

        String upBand = upBandEdit.getText().toString();
        String downBand = downBandEdit.getText().toString();
        // Empty fields are rejected before parsing; a non-numeric entry would make parseInt throw
        // NumberFormatException.
        if (upBand.equals("") || downBand.equals("")) {
            Toast.makeText(SettingBandwidth.this, R.string.g_error_nullinput, Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            int intUpBand = Integer.parseInt(upBand);
            int intDownBand = Integer.parseInt(downBand);
            // Both limits must lie in 100 to 100000 inclusive: 100 and 100000 pass, while 99 or
            // 100001 shows band_range_error and sends nothing.
            if (intUpBand < 100 || intUpBand > 100000 ||
                    intDownBand < 100 || intDownBand > 100000) {
                Toast.makeText(SettingBandwidth.this, R.string.band_range_error, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            try {
                settings.setUri(RouterUrls.getBandSettingUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

            disableBottomButton();

            SettingTask task = new SettingTask();
            task.setListener(new BandwidthSetCallback(this));
            int enableTc = (tcEnabled ? 1 : 0);
            int percent = ratioSeekBar.getProgress();
            // These names carry an int prefix, unlike the keys read by preFillingParameter;
            // enableTc is 1 or 0 and percent is the seek bar position.
            settings.putParam("intupband", String.valueOf(intUpBand));
            settings.putParam("intdownband", String.valueOf(intDownBand));
            settings.putParam("intenableTc", String.valueOf(enableTc));
            settings.putParam("intpercent", String.valueOf(percent));
            task.execute(settings);
        }

    }


}
