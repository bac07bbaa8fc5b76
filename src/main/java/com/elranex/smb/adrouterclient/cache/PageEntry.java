package com.elranex.smb.adrouterclient.cache;

/**
 * Holds a title, an icon id and a target Class; each stays null or 0 until its setter is called.
 */
public class PageEntry {
    private String title;
    private int iconId;
    private Class targetClass;

    public String getTitle() {
        return title;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public Class getTargetClass() {
        return targetClass;
    }
}
