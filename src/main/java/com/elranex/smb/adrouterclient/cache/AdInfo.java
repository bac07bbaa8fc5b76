package com.elranex.smb.adrouterclient.cache;

/**
 * Text fields start as empty strings and retryCount starts at 0, so getters return null only if a
 * setter was given null.
 */
public class AdInfo {
    private String url = "";
    private String fileName = "";
    private String filePath = "";
    private int retryCount = 0;

    public String getUrl() {
        return url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
