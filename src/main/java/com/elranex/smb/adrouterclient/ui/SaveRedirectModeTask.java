package com.elranex.smb.adrouterclient.ui;

import android.os.AsyncTask;

class SaveRedirectModeTask extends AsyncTask<Void, Void, Void> {
    final WechatJumpPage page;
    private final int mode;

    SaveRedirectModeTask(WechatJumpPage page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    /**
     * saveRedirectPage shows a dialog, so it runs here on the UI thread.
     */
    @Override
    protected void onPostExecute(Void result) {
        page.saveRedirectPage(mode);
    }
}
