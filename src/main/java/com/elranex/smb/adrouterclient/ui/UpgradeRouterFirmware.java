/*
 * Runs the firmware upgrade screen. The upgrade button starts an upload task and also starts a
 * worker thread whose loop advances a progress bar on a timer, not from upload bytes. Each step,
 * the loop checks Wi-Fi through isWifiDisconnected. The first drop posts a message to
 * progressHandler, which swaps the first-phase layout for the second. A later reconnection to the
 * SSID recorded in initData shortens the step interval. When the bar reaches max - 1 with running
 * still true, the handler shows a finish dialog that cannot be cancelled. The loop, the upload
 * error callbacks and onDestroy share the running flag, and either of the latter can end the loop.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.VersionConfig;
import com.elranex.smb.adrouterclient.task.UploadFirmwareTask;
import com.elranex.smb.adrouterclient.task.VersionOneUploadTask;

public class UpgradeRouterFirmware extends BaseActivity {
    private final String logTag = "UpgradeRouterFirmware: ";
    /* Router state related */
    private ConnectivityManager connectivityManager;
    // NetworkInfo is used for judging whether it is reconnected by router when
    // firmware is being flashed.
    private NetworkInfo.State networkState;
    private WifiManager wifiManager;
    WifiInfo wifiInfo;
    /**
     * SSID of the network the device was on when the page opened. A later reconnection shortens
     * the interval only when the current SSID equals this string exactly.
     */
    String routerSsid;

    /* Upload progress related */
    volatile boolean running = true;
    private Thread progressThread;
    /**
     * Sleep between bar steps. It starts at 1200 ms and drops to 300 ms once isWifiDisconnected
     * sees the device back on routerSsid after a recorded drop, so the rest of the run moves four
     * times as fast. Nothing here sets it back to 1200, so a later upload on the same page keeps
     * the shorter step.
     */
    private int progressIntervalMs = 1200;
    /**
     * Set by the loop on the first drop and cleared on reconnection. It gates the interval change,
     * so a connection that never drops keeps 1200 ms.
     */
    private boolean wifiDisconnected = false;
    ProgressBar uploadProgressBar;

    /* UI related */
    boolean uploading = false;
    private Button upgradeButton;
    TextView secondInfoText;
    private TextView firstInfoText;
    LinearLayout firstPhaseLayout;
    LinearLayout secondPhaseLayout;

    public static boolean isResumed = true;

    /**
     * Runs on the worker thread started by the upgrade button and moves the bar up one per
     * interval. It stops when the next value reaches max - 1 or when running is false. Example: max
     * 100, start 0, a steady 1200 ms gives 98 sleeps, about 118 s, ending at 99.
     */
    final void runProgressLoop() {
        // A bar already at or past max - 1 stops after one step.
        int currentValue = uploadProgressBar.getProgress();
        boolean maxReached = false;
        // Local to one run, so each new loop reports a drop of its own once.
        boolean firstWifiDisconnected = false;
        while (running) {
            int nextValue = currentValue + 1;
            // The bar shows currentValue before the sleep, so each pass displays the value one
            // below nextValue.
            uploadProgressBar.setProgress(currentValue);
            try {
                Thread.sleep(progressIntervalMs);
            } catch (InterruptedException e) {
                // An interrupt only prints the trace and the loop carries on to its checks. Only
                // clearing running or reaching max - 1 ends it.
                e.printStackTrace();
            }

            // Stops one below max, so the final value shown is max - 1 (one step on for a bar
            // that started at or past it).
            if ((uploadProgressBar.getMax() - 1) <= nextValue) {
                Logger.logInfo(logTag + "progressbar max value reached!");
                currentValue = nextValue;
                uploadProgressBar.setProgress(currentValue);
                maxReached = true;
                break;
            }

            // isWifiDisconnected is called on every pass because it comes first in the condition,
            // so a reconnection is still noticed after the drop was reported. The arg1 = 1, arg2 =
            // 0 message is sent only for the first drop of this run.
            if (isWifiDisconnected() && !firstWifiDisconnected) {
                Message msg = Message.obtain();
                msg.arg1 = 1;
                msg.arg2 = 0;

                Logger.logInfo(logTag + " wifi disconnected, arg1 = 1, arg2 = 0");
                progressHandler.sendMessage(msg);

                wifiDisconnected = true;
                // ensure sending message only once
                firstWifiDisconnected = true;
                currentValue = nextValue;
                continue;
            }

            currentValue = nextValue;
        }

        // The finish dialog is posted only when the bar reached max - 1 and running is still
        // true: a failed upload or the page's destruction clears it.
        if (maxReached && running) {
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.arg2 = 1;
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * Any state other than CONNECTED or CONNECTING counts as disconnected. On the connected side
     * it also handles the return after a recorded drop: the SSID must match routerSsid, and then
     * the interval falls to 300 ms and the flag clears. Example: drop at step 40 and reconnect at
     * step 60; steps 0 to 60 took 1200 ms each, and later steps take 300 ms.
     */
    private boolean isWifiDisconnected() {
        networkState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // if connected or connecting
        if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
            if (wifiDisconnected && wifiManager.getConnectionInfo().getSSID().equals(routerSsid)) {
                Logger.logInfo(logTag + "reconnected adrouter, update progress interval!");
                progressIntervalMs = 300;
                wifiDisconnected = false;
            }

            return false;
        }

        return true;
    }

    /**
     * Created while the activity is constructed, so it handles messages on the UI thread, and the
     * worker thread uses it to change views. arg1 is 1 in every message sent here, and arg2 picks
     * the case: 0 for the layout swap, 1 for the finish dialog. Any other pair is ignored.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1 && msg.arg2 == 0) {
                firstPhaseLayout.setVisibility(View.GONE);
                secondPhaseLayout.setVisibility(View.VISIBLE);
                Logger.logInfo(logTag + "Handler processing: adjust UI on wifi disconnection");
            } else if (msg.arg1 == 1 && msg.arg2 == 1) {
                Logger.logInfo(logTag + "ui: show upgrade finished alert dialog");

                AlertDialog.Builder builder = new AlertDialog.Builder(UpgradeRouterFirmware.this);
                builder.setTitle(R.string.upgrade_prompt);// set title
                builder.setCancelable(false);// avoid click other place to
                                             // cancel this dialog

                builder.setPositiveButton(R.string.go_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens PreDiscoveryFailed without finishing this activity.
                        Intent intent = new Intent(UpgradeRouterFirmware.this, PreDiscoveryFailed.class);
                        Logger.logInfo("UpgradeRouterFirmware: click go back and go to scan all routers");
                        startActivity(intent);
                    }
                });
                builder.show();
            }
        }
    };

    @Override
    protected void initData() {
        setContentView(R.layout.activity_upgrade_router_firmware);
        AdrApplication.getInstance().pushActivity(UpgradeRouterFirmware.this);

        upgradeButton = (Button) findViewById(R.id.upgrade_btn);
        uploadProgressBar = (ProgressBar) findViewById(R.id.firmware_uploading_progressbar);

        firstPhaseLayout = (LinearLayout) findViewById(R.id.upgrade_firmware_first_phase);
        secondPhaseLayout = (LinearLayout) findViewById(R.id.upgrade_firmware_second_phase);
        firstInfoText = (TextView) findViewById(R.id.upgrade_info_1);
        secondInfoText = (TextView) findViewById(R.id.wechat_upgrade_info_2);

        // startUpload reads the same flag to choose its task, so the intro text and the upload
        // type stay matched.
        if (VersionConfig.showVersionOneDiff) {
            Logger.logInfo(logTag + "version one show diff info!");
            firstInfoText.setText(R.string.version_one_update_1);
        }

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // This first reading is only stored; the loop reads the state again on every step.
        networkState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        routerSsid = wifiInfo.getSSID();

        upgradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A click while the progress thread runs is ignored, so one upload and one
                // thread drive the bar at a time.
                if (progressThread != null && progressThread.isAlive()) {
                    return;
                }
                // Reset before each start, because an earlier router or network error leaves it
                // false and the new loop would exit at once.
                running = true;
                startUpload();

                progressThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Logger.logInfo("UpgradeRouterFirmware: progress loop thread start running");

                        runProgressLoop();
                    }
                });
                progressThread.start();

            }

        });
    }

    /**
     * Accepts only 0 to 100 inclusive and drops anything else. The range is fixed and is not read
     * from the bar's max.
     */
    public void setUploadProgress(int value) {
        if (value <= 100 && value >= 0) {
            uploadProgressBar.setProgress(value);
        }
    }

    /**
     * VersionConfig.showVersionOneDiff picks the task type. In both branches a router response
     * switches to the second-phase layout, a router or network error stops the progress loop, and
     * the network-changing callback only logs.
     */
    protected void startUpload() {
        if (VersionConfig.showVersionOneDiff) {
            VersionOneUploadTask uploadTask = new VersionOneUploadTask();
            Logger.logInfo(logTag + "version one uploading firmware");
            uploadTask.setCallback(new VersionOneUploadTask.Callback() {

                @Override
                public void onRouterResponse(String response) {
                    Logger.logInfo(logTag + "Task succ: upload firmware version one callback");

                    // show progress
                    firstPhaseLayout.setVisibility(View.GONE);
                    secondPhaseLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onRouterError() {
                    Logger.logInfo(logTag + "Task failed: upload firmware version one callback");
                    running = false;

                }

                @Override
                public void onNetworkError() {
                    Logger.logInfo(logTag + "Task failed: upload firmware version one callback");
                    running = false;

                }

                @Override
                public void onNetworkChanging() {
                    Logger.logInfo(logTag + "Task failed: upload firmware version one callback");

                }

            });

            // Set before execute, so from now on a Back press shows the upgrading dialog instead
            // of the exit dialog.
            uploading = true;
            uploadTask.execute();

        } else {
            UploadFirmwareTask uploadTask = new UploadFirmwareTask();

            Logger.logInfo(logTag + "uploading firmware");
            uploadTask.setCallback(new UploadFirmwareTask.Callback() {

                @Override
                public void onRouterResponse(String response) {
                    Logger.logInfo(logTag + "succ: upload firmware callback ");

                    // show progress
                    firstPhaseLayout.setVisibility(View.GONE);
                    secondPhaseLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRouterError() {
                    Logger.logInfo(logTag + "Router res failed: upload firmware callback ");
                    running = false;
                }

                @Override
                public void onNetworkError() {
                    Logger.logInfo(logTag + "Task failed: upload firmware callback ");
                    running = false;

                }

                @Override
                public void onNetworkChanging() {
                    Logger.logInfo(logTag + "Check failed for network changing: upload firmware callback");

                }

            });

            uploading = true;
            uploadTask.execute();
        }
    }

    /**
     * Back only opens a dialog and the method returns false without calling super. The base
     * handling runs only when the exit dialog's yes button calls super.onKeyDown. During an upload
     * the first Back shows the upgrading dialog and clears uploading, so a second Back shows the
     * exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logInfo(logTag + "onKeyDown: keyCode -- " + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Logger.logInfo(logTag + "KeyEvent.KEYCODE_BACK");

                if (uploading) {
                    showUpgradingExitDialog(keyCode, event);

                    uploading = false;
                } else {
                    showExitAppDialog(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                Logger.logInfo(logTag + "KeyEvent.KEYCODE_MENU");
                break;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress thread ends at its next step and shows no dialog on the dead page.
        running = false;
    }

    /**
     * The dialog is shown first so its window exists, and then its content is replaced with the
     * custom layout. Only the no button has a listener here, and it just dismisses the dialog.
     */
    private void showUpgradingExitDialog(final int keyCode, final KeyEvent event) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(R.layout.widget_dlg_upgrading_exit);

        // set click listeners
        window.findViewById(R.id.dlg_upgrading_exit_alert_no_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Same custom-layout pattern. The yes button replays the saved Back key code and event through
     * the base onKeyDown, so leaving goes through the normal Back handling. The parameters are
     * final so the listener can capture them.
     */
    private void showExitAppDialog(final int keyCode, final KeyEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(R.layout.widget_dlg_exitapp_alert);

        // set click listeners
        window.findViewById(R.id.dlg_exit_alert_no_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dlg_exit_alert_yes_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // user trigger exit
                dialog.dismiss();
                UpgradeRouterFirmware.super.onKeyDown(keyCode, event);
            }
        });
    }

}
