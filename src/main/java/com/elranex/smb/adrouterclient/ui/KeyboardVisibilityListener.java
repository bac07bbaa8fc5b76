/*
 * On every global layout pass, decides whether the soft keyboard is shown by comparing the root
 * view's height with the visible window frame, then rearranges the editing screen to match. When
 * the keyboard is open it hides the bottom layout and the action bar, calls switchFootButton for
 * the visible foot panel and shows the text modifier layout. When it is closed it shows the bottom
 * layout again and hides the text parameter layout. The keyboardClosed flag written here is read
 * by the hide-keyboard click listeners.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdmakingModuleMain activity;

    KeyboardVisibilityListener(AdmakingModuleMain activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(rect);
        // More than 100 pixels hidden counts as open: with a root 1920 tall and a visible frame
        // from 50 to 1920, only 50 is hidden, so a status bar alone reads as closed.
        boolean isOpen = activity.rootLayout.getRootView().getHeight() - (rect.bottom - rect.top) > 100;
        if (isOpen) {
            Logger.logInfo("AdmakingModuleMain: Key board is open");
            activity.keyboardClosed = false;
            activity.bottomLayout.setVisibility(View.GONE);
            // Panel index picks the foot button: 0 module, 1 caption, 2 effect, 3 tone, and any
            // other visible index is only logged. Each visible panel triggers its own call.
            for (int i = 0; i < activity.footPanels.length; i++) {
                if (activity.footPanels[i].getVisibility() == View.VISIBLE) {
                    if (i == 0) {
                        activity.switchFootButton(activity.moduleButtonLayout);
                    } else if (i == 1) {
                        activity.switchFootButton(activity.captionButtonLayout);
                    } else if (i == 2) {
                        activity.switchFootButton(activity.effectButtonLayout);
                    } else if (i == 3) {
                        activity.switchFootButton(activity.toneButtonLayout);
                        // The tone case also relabels the right and left buttons and sets all
                        // three seek bars to 50, the middle of a SeekBar's default 0 to 100 range.
                        activity.setRightButtonText(R.string.g_save);
                        activity.setLeftTextButtonText(R.string.g_back);
                        activity.contrastSeekBar.setProgress(50);
                        activity.brightnessSeekBar.setProgress(50);
                        activity.saturationSeekBar.setProgress(50);
                    } else {
                        Logger.logInfo("AdmakingModuleMain:  hide, unexpect index: " + i);
                    }
                }
            }
            activity.textModifierLayout.setVisibility(View.VISIBLE);
            activity.updateTextStyleButtons();
            activity.showFramePadding();
            // The action bar is hidden only on the open path; the closed path does not make it
            // visible again.
            activity.findViewById(R.id.widget_actionbar).setVisibility(View.GONE);
        } else {
            Logger.logInfo("AdmakingModuleMain: Key board is close");
            // Setting keyboardClosed lets the hide-keyboard listeners close the text parameter
            // layout on their next click.
            activity.keyboardClosed = true;
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.hideTextParamLayout();
        }
    }
}
