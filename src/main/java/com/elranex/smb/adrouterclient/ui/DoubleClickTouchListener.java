/*
 * Touch listener that detects a double tap from the last stored down and up events kept on the
 * activity. On each new down event it asks isDoubleTap whether the earlier down and up plus this
 * event form a double tap, and if so it hides the text parameter layout. Each up event is stored
 * and also closes the soft keyboard. Returning true consumes every touch event on the view.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elranex.smb.adrouterclient.common.Logger;

class DoubleClickTouchListener implements View.OnTouchListener{
    final AdmakingModuleMain activity;

    DoubleClickTouchListener(AdmakingModuleMain activity){
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //for double click
            if (this.activity.touchUpEvent != null && this.activity.touchDownEvent != null) {
                if (this.activity.isDoubleTap(this.activity.touchDownEvent, this.activity.touchUpEvent, event))
                {
                    Logger.logInfo("AdmakingModuleMain: Double click detected!");
                     this.activity.hideTextParamLayout();
                }
            }
            // A copy is kept because the framework reuses the event object it passes in.
            this.activity.touchDownEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.touchUpEvent = MotionEvent.obtain(event);
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }
}
