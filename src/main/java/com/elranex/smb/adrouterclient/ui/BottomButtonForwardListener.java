package com.elranex.smb.adrouterclient.ui;

import android.view.View;

/**
 * Forwards bottom button clicks to the activity's onBottomBtnClick.
 */
class BottomButtonForwardListener implements View.OnClickListener{

    final BottomButtonActivity activity;

    BottomButtonForwardListener(BottomButtonActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBottomBtnClick(v);
    }

}
