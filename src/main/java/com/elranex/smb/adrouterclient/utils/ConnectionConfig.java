/*
 * Serializable bean holding a version name, version code, download URL and update log; only the
 * version code has no getter.
 */
package com.elranex.smb.adrouterclient.utils;

import java.io.Serializable;

public class ConnectionConfig implements Serializable {
	private String versionName;
	private String downloadUrl;
	private String updateLog;
	private int versionCode;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}
