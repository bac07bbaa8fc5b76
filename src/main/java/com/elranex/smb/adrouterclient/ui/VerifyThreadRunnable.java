package com.elranex.smb.adrouterclient.ui;

class VerifyThreadRunnable implements Runnable {
    final WechatVerifyHome home;

    VerifyThreadRunnable(WechatVerifyHome home) {
        this.home = home;
    }

    /**
     * Runs on its own thread at a first enable; the WeChat mode request is sent from the UI
     * thread.
     */
    @Override
    public void run() {
        home.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                home.enableWechatMode();
            }
        });
    }
}
