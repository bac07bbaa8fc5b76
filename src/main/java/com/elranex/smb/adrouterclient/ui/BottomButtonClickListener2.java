/*
 * Sends clicks on the bottom button to BottomButtonActivity.onBottomBtnClick, which subclasses
 * override to react.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class BottomButtonClickListener2 implements View.OnClickListener{

    final BottomButtonActivity activity;

    BottomButtonClickListener2(BottomButtonActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBottomBtnClick(v);
    }

}
