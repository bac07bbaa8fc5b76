/*
 * Touch feedback for the tool menu items. Each item view must be a ViewGroup whose child 0 is an
 * ImageView and child 1 is a TextView. The icon's id and a phase name are reported to the worker's
 * onOptionSelected, and the label colour changes.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class AdTouchListener
    implements android.view.View.OnTouchListener
{
    final HomeAdWorker worker;

    AdTouchListener(HomeAdWorker param)
    {
        worker = param;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // ACTION_MOVE falls through to the default case and is only logged.
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // A press turns the label white. A release or a cancel restores the normal font
            // colour.
            TextView downLabel = (TextView)((ViewGroup)view).getChildAt(1);
            ImageView downIcon = (ImageView)((ViewGroup)view).getChildAt(0);
            worker.onOptionSelected(downIcon.getId(), "down");
            downLabel.setTextColor(worker.getResources().getColor(R.color.g_white));
            break;

        case MotionEvent.ACTION_UP:
            TextView upLabel = (TextView)((ViewGroup)view).getChildAt(1);
            ImageView upIcon = (ImageView)((ViewGroup)view).getChildAt(0);
            worker.onOptionSelected(upIcon.getId(), "up");
            upLabel.setTextColor(worker.getResources().getColor(R.color.font_color_fzlantinghei));
            break;

        case MotionEvent.ACTION_CANCEL:
            TextView cancelLabel = (TextView)((ViewGroup)view).getChildAt(1);
            ImageView cancelIcon = (ImageView)((ViewGroup)view).getChildAt(0);
            worker.onOptionSelected(cancelIcon.getId(), "cancel");
            cancelLabel.setTextColor(worker.getResources().getColor(R.color.font_color_fzlantinghei));
            break;

        default:
            Logger.logInfo("HomeAdWorker: onTouch default!");
            break;
        }
        // Returning false leaves the event unconsumed, so click listeners on the same view still
        // run.
        return false;
    }
}
