package com.elranex.smb.adrouterclient.cache;

/**
 * Text fields start as empty strings and count starts at 0, so getters return null only if a
 * setter was given null.
 */
public class AdInfo {
    private String name = "";
    private String summary = "";
    private String description = "";
    private int count = 0;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }
}
