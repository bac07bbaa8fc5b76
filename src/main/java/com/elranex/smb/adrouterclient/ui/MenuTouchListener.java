/*
 * While the slide menu is open, dragging moves the content to the finger's raw screen x position,
 * and lifting the finger closes the menu. Returning false leaves the event unconsumed, so the
 * view's own click handling, such as MenuToggleListener, still runs.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {

    final SlideMenuActivity activity;

    MenuTouchListener(SlideMenuActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.slideMenu.isOpen()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // The raw x position is used as the absolute content offset, for example a
                    // finger at 300 px moves the content to 300 px.
                    int distance = (int) event.getRawX();
                    activity.slideMenu.moveContent(distance);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    activity.slideMenu.closeMenu();
                    break;
                }
                default: {
                    break;
                }

            }
        }
        return false;
    }

}
