package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Hides the soft keyboard when the content view itself is tapped.
 */
class ContentHideKeyboardListener implements View.OnClickListener{
    final BaseActivity activity;

    ContentHideKeyboardListener(BaseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideKeyboard(v);
    }
}
