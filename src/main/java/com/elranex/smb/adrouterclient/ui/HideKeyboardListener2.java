/*
 * Hides the soft keyboard whenever the view it is attached to is clicked, using that view's window
 * token.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class HideKeyboardListener2 implements View.OnClickListener{
    final BaseActivity activity;

    HideKeyboardListener2(BaseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideKeyboard(v);
    }
}
