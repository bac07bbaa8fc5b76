package com.elranex.smb.adrouterclient.config;

public class RouterState {
	private boolean loggedIn = false;
	private String username;
	private String password = "";
	private String sessionToken;
	private String routerAddress;

	private boolean checkFirst = true;
	private boolean loginRequired = false;
	private String cookie = null;
	private boolean polling = true;
	private boolean busy = false;
	private boolean remoteAccess = false;
	private String statusText = "";
	private boolean wechatVerified = false;

	public RouterState() {
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	// Keep-alive replies are acted on only once PreLogin has been shown (not during the wizard).
	public void setActive(boolean b) {
		this.busy = b;
	}

	public boolean isConfigured() {
		return this.busy;
	}

	public void setRemoteAccess(boolean access) {
		this.remoteAccess = access;
	}

	public boolean isRemoteAccess() {
		return this.remoteAccess;
	}

	public void setUsername(String name) {
		this.username = name;
	}

	public void setLoggedIn(boolean status) {
		this.loggedIn = status;
	}

	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	public void setCookie(String str) {
		cookie = str;
	}

	public void setCheckFirst(boolean b) {
		this.checkFirst = b;
	}

	public boolean isCheckFirst() {
		return this.checkFirst;
	}

	public void setPassword(String str) {
		this.password = str;
	}

	public void setLoginRequired(boolean b) {
		this.loginRequired = b;
	}

	public boolean isLoginRequired() {
		return this.loginRequired;
	}

	public String getCookie() {
		return cookie;
	}

	public void setRouterAddress(String str) {
		this.routerAddress = str;
	}

	public void setPolling(boolean b) {
		this.polling = b;
	}

	public String getPassword() {
		return this.password;
	}

	public void setSessionToken(String str) {
		this.sessionToken = str;
	}

	public boolean isPolling() {
		return this.polling;
	}

	public String getRouterAddress() {
		return this.routerAddress;
	}

	public String getSessionToken() {
		return this.sessionToken;
	}

	public void setWechatVerified(boolean verified) {
		this.wechatVerified = verified;
	}

	public boolean isWechatVerified() {
		return this.wechatVerified;
	}
}
