/*
 * Click handler that shows the play-time field's cursor when that field has focus at the moment of
 * the click and hides it otherwise.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class AdTimeFocusListener implements View.OnClickListener {
    final SettingAdTime adTime;

    AdTimeFocusListener(SettingAdTime adTime) {
        this.adTime = adTime;
    }

    @Override
    public void onClick(View v) {
        if (adTime.playTimeInput.isFocused()) {
            adTime.playTimeInput.setCursorVisible(true);
        } else {
            adTime.playTimeInput.setCursorVisible(false);
        }
    }
}
