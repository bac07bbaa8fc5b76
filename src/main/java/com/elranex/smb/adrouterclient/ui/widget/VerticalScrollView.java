package com.elranex.smb.adrouterclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Mostly horizontal drags are left to the children instead of scrolling
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Start a new gesture with zero totals.
            case MotionEvent.ACTION_DOWN:
                this.totalDy = 0.0f;
                this.totalDx = 0.0f;
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                break;
            // Totals add absolute steps, so 30px sideways and 10px down
            // leaves the drag to the children.
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                this.totalDx += Math.abs(curX - this.lastX);
                this.totalDy += Math.abs(curY - this.lastY);
                this.lastX = curX;
                this.lastY = curY;
                // Ties go to the scroll view. Returning false lets the child keep the event.
                if (this.totalDx > this.totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
