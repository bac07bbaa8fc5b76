/*
 * A click on the page content toggles the slide menu only when it is open, which closes it; clicks
 * while the menu is closed are ignored.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

class MenuToggleListener implements View.OnClickListener{

    final SlideMenuActivity activity;

    MenuToggleListener(SlideMenuActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.slideMenu.isOpen()) {
            activity.slideMenu.toggle();
        }
    }
}
