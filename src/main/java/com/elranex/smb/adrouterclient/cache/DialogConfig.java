package com.elranex.smb.adrouterclient.cache;

import android.view.View;

/**
 * Settings for one dialog. Defaults are a CUSTOM action, an empty title and message, hidden, zero
 * offsets and priority 0.
 */
public class DialogConfig {
    private ClickType actionType = ClickType.CUSTOM;
    private String title = "";
    private String message = "";
    private View anchorView;
    private boolean visible = false;
    private int offsetX;
    private int offsetY;
    private int priority = 0;

    /**
     * Starts as null, unlike title and message, which start as empty strings.
     */
    private String subtitle = null;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAnchorView(View target) {
        this.anchorView = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void replaceAnchorView(View target) {
        anchorView = null;
        anchorView = target;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public String getTitle() {
        return title;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }


    public boolean isVisible() {
        return visible;
    }

    public String getMessage() {
        return message;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public int getOffsetY() {
        return offsetY;
    }

}
