package com.elranex.smb.adrouterclient.cache;

import android.view.View;

/**
 * One ad of the router's list. Defaults are a CUSTOM action, an empty name and url, disabled, id
 * and fromType 0 and timeStamp 0.
 */
public class DialogConfig {
    private ClickType actionType = ClickType.CUSTOM;
    private String name = "";
    private String url = "";
    private View anchorView;
    private boolean enabled = false;
    private int id;
    private int fromType;
    private int timeStamp = 0;

    /**
     * Starts as null, unlike name and url, which start as empty strings.
     */
    private String subtitle = null;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setAnchorView(View target) {
        this.anchorView = target;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void replaceAnchorView(View target) {
        anchorView = target;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public int getFromType() {
        return fromType;
    }

}
