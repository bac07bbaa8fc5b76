/*
 * Holds one router's discovery, login, WAN and account status as plain mutable fields with getters
 * and setters and no locking. RouterUrls keeps one shared instance that the tasks read and update
 * from both background and UI threads.
 */
package com.elranex.smb.adrouterclient.config;

public class RouterState {
	/**
	 * Starts false; LoginTask skips every command after a router search while this stays false.
	 */
	private boolean routerFound = false;
	private String macAddress;
	/**
	 * Empty by default, so a login before any password is set passes an empty string rather than
	 * null.
	 */
	private String password = "";
	private String ssid;
	private String wanData;

	/**
	 * This flag and wanLinked start true; every other flag starts false.
	 */
	private boolean firstLogin = true;
	private boolean loginAccepted = false;
	/**
	 * Null until a cookie is stored; UploadTask concatenates this value into its Cookie header, so
	 * before that the header carries the text null.
	 */
	private String cookie = null;
	private boolean wanLinked = true;
	private boolean active = false;
	private boolean remoteAccess = false;
	private String loginPassword = "";
	private boolean wechatVerified = false;

	public RouterState() {
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	// Keep-alive replies are acted on only once PreLogin has been shown (not during the wizard).
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setRemoteAccess(boolean access) {
		this.remoteAccess = access;
	}

	public boolean isRemoteAccess() {
		return this.remoteAccess;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setRouterFound(boolean found) {
		this.routerFound = found;
	}

	public boolean isRouterFound() {
		return this.routerFound;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public boolean isFirstLogin() {
		return this.firstLogin;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginAccepted(boolean accepted) {
		this.loginAccepted = accepted;
	}

	public boolean isLoginAccepted() {
		return this.loginAccepted;
	}

	public String getCookie() {
		return cookie;
	}

	public void setWanData(String wanData) {
		this.wanData = wanData;
	}

	public void setWanLinked(boolean linked) {
		this.wanLinked = linked;
	}

	public String getPassword() {
		return this.password;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public boolean isWanLinked() {
		return this.wanLinked;
	}

	public String getWanData() {
		return this.wanData;
	}

	public String getSsid() {
		return this.ssid;
	}

	public void setWechatVerified(boolean verified) {
		this.wechatVerified = verified;
	}

	public boolean isWechatVerified() {
		return this.wechatVerified;
	}
}
