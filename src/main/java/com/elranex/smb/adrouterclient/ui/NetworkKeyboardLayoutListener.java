package com.elranex.smb.adrouterclient.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.elranex.smb.adrouterclient.common.Logger;

class NetworkKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SettingNetwork network;

    NetworkKeyboardLayoutListener(SettingNetwork network) {
        this.network = network;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        network.containerLayout.getWindowVisibleDisplayFrame(rect);

        int screenHeight = network.containerLayout.getRootView().getHeight();

        // rect.bottom is the position above soft keypad or device button.
        // if keypad is shown, the rect.bottom is smaller than screenHeight.
        int keyboardHeight = screenHeight - (rect.bottom - rect.top);

        // A visible frame shorter than the root view by more than 100 px counts as the keyboard
        // being open. A 1920 root with a 1100 visible frame gives 820, which means open.
        // keyboardHidden is the flag NetworkStatusHandler reads.
        if (keyboardHeight > 100) {
            Logger.logInfo("NetworkSetting: Key board is open");
            network.keyboardHidden = false;
        } else {
            Logger.logInfo("NetworkSetting: Key board is close");
            network.keyboardHidden = true;
        }
    }
}
