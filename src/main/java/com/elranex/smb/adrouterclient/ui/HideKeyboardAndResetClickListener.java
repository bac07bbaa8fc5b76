/*
 * On a click, hides the soft keyboard for the clicked view's window, shows the bottom layout again
 * if it was GONE, and closes the bottom sub layout and the text parameter layout. The
 * keyboardClosed flag it reads and clears is set by KeyboardVisibilityListener.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elranex.smb.adrouterclient.common.Logger;

class HideKeyboardAndResetClickListener implements View.OnClickListener
{
    final AdmakingModuleMain activity;

    HideKeyboardAndResetClickListener(AdmakingModuleMain activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Logger.logInfo("AdmakingModuleMain: Key need to hide bottom layout");
        if(activity.keyboardClosed)
        {
            activity.hideTextParamLayout();
            activity.keyboardClosed = false;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if(activity.bottomLayout.getVisibility() == View.GONE)
            activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.hideBottomSubLayout();
        // hideTextParamLayout runs on every click, even when the keyboardClosed branch has already
        // called it.
        activity.hideTextParamLayout();
    }

 }
