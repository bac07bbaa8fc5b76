package com.elranex.smb.adrouterclient.cache;

/**
 * Holds a title, an id and a target Class; each stays null or 0 until its setter is called.
 */
public class PageEntry {
    private String title;
    private int pageId;
    private Class targetClass;

    public String getTitle() {
        return title;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageId() {
        return pageId;
    }

    public Class getTargetClass() {
        return targetClass;
    }
}
