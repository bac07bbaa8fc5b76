/*
 * Lets the user drag the caption image around inside its parent. Each move shifts the view by the
 * raw-screen distance since the previous event, clamps it to the parent's bounds, and applies the
 * result as left and top margins on the shared ModuleRegistry.captionLayoutParams. While a gesture
 * is under way the activity's scroll view is told not to intercept touches, so vertical drags move
 * the image instead of scrolling.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;

class DragImageButtonTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the last handled event, truncated to whole pixels and reset on
     * each down and move.
     */
    float downX;
    float downY;
    final AdmakingModuleMain activity;

    DragImageButtonTouchListener(AdmakingModuleMain activity) {
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        Logger.logInfo("AdmakingModuleMain: onTouch" + action + " ImgBtnOnTouchListener");
        switch (action) {
            // Other actions are still consumed.
            case MotionEvent.ACTION_DOWN:
                this.downX = (float) ((int) event.getRawX());
                this.downY = (float) ((int) event.getRawY());
                activity.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                activity.scrollView.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at raw x 300 and a move to 312 give updateX 12, so a view whose
                // left is 40 is moved to left 52.
                float updateX = event.getRawX() - this.downX;
                float updateY = event.getRawY() - this.downY;
                activity.scrollView.requestDisallowInterceptTouchEvent(true);
                // Position is read from the touched view but written to activity.captionImage, so
                // the two stay in step only when this listener is attached to that image.
                float left = v.getLeft() + updateX;
                float top = v.getTop() + updateY;
                float right = v.getRight() + updateX;
                float bottom = v.getBottom() + updateY;
                if (left < 0.0f) {
                    left = 0.0f;
                    right = v.getWidth();
                }
                // Right overflow pins the view's right edge to the parent's: a parent 1080 wide
                // and a view 200 wide give left 880.
                if (right > ((View) v.getParent()).getWidth()) {
                    left = ((View) v.getParent()).getWidth() - v.getWidth();
                }
                if (top < 0.0f) {
                    top = 0.0f;
                    bottom = v.getHeight();
                }
                if (bottom > ((View) v.getParent()).getHeight()) {
                    top = ((View) v.getParent()).getHeight() - v.getHeight();
                }
                Logger.logInfo("AdmakingModuleMain: ImgBtnOnTouchListener, before Layout");
                // Right and bottom margins are zero; only the clamped left and top decide the
                // position.
                ModuleRegistry.captionLayoutParams.setMargins((int) left, (int) top, 0, 0);
                activity.captionImage.setLayoutParams(ModuleRegistry.captionLayoutParams);
                activity.mainFrame.updateViewLayout(activity.captionImage, ModuleRegistry.captionLayoutParams);
                // Rebasing on the current point makes the next move a delta from here rather than
                // from the original down.
                this.downX = (float) ((int) event.getRawX());
                this.downY = (float) ((int) event.getRawY());
                break;
        }
        // Returning true for ACTION_DOWN is what makes the later MOVE and UP events of the gesture
        // arrive here.
        return true;
    }
}
