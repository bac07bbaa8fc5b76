/*
 * Sizes the activity's scroll view once, just before the first draw, so it fills the screen height
 * left after the bottom layout's measured height. The bottomLayoutMeasured flag on the activity
 * turns every later pre-draw pass into a no-op.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;

class BottomLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AdmakingModuleMain activity;

    BottomLayoutPreDrawListener(AdmakingModuleMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.bottomLayoutMeasured) {
            Logger.logInfo("AdmakingModuleMain: before get bottomLinearLayout height!");
            activity.bottomLayoutHeight = activity.bottomLayout.getMeasuredHeight();
            Logger.logInfo("AdmakingModuleMain: bottomLinearLayout: " + activity.bottomLayoutHeight);
            activity.bottomLayoutMeasured = true;
            // Example: a screen height of 1920 and a bottom layout of 160 give a scroll view 1760
            // tall at full parent width.
            RelativeLayout.LayoutParams scrollViewparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(DisplayUtils.getScreenHeight() - activity.bottomLayoutHeight));
            activity.scrollView.setLayoutParams(scrollViewparams);
        }
        // Returning true lets every draw go ahead, whether or not this pass did the measuring.
        return true;
    }
}
