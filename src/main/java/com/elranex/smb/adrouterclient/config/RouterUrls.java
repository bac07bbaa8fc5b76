/*
 * Builds each router endpoint address from one base address, and holds the app's shared router
 * state and HTTP client as static members. Each getter concatenates at call time, so a later
 * setBaseUrl or a change of the debug flag affects every address asked for afterwards. Some
 * getters end in an open query such as key= or a bare question mark. The caller appends the value
 * and then any extra parameter strings from this class.
 */
package com.elranex.smb.adrouterclient.config;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import com.elranex.smb.adrouterclient.common.DebugFlags;

public class RouterUrls {
	private static String baseUrl = "http://router.example/";
	
	private static HttpClient httpClient = null;
	/**
	 * The single RouterState every task reads through getRouterState; it is created once with the
	 * class, and this class offers no way to replace it.
	 */
	private static volatile RouterState routerState = new RouterState();

	public static String getBaseUrl(){

		// In debug mode the fixed LAN address wins, and any value given to setBaseUrl is ignored.
		return DebugFlags.isDebug() ? "http://192.168.1.1/" : baseUrl;
	}

	public static void setBaseUrl(String baseUrl) {
		RouterUrls.baseUrl = baseUrl;
	}

	public static String getCfgStatusUrl() {
		return getBaseUrl() + "data/cfgStatus.json";
	}

	public static String getLoginJumpUrl() {
		return getBaseUrl() + "logon/loginJump.htm";
	}

	public static String getRebootIfrUrl() {
		return getBaseUrl() + "data/rebootIfr.json";
	}

	public static String getLogoutUrl() {
		return getBaseUrl() + "data/logout.json";
	}

	public static String getSystemSettingUrl() {
		return getBaseUrl()	+ "data/system_setting.json";
	}

	public static String getWancfgEditUrl() {
		return getBaseUrl()	+ "data/wancfg_edit.json";
	}

	public static String getWirelessSetUrl() {
		return getBaseUrl()	+ "data/wireless_set.json";
	}

	public static String getAdvertiseEditUrl() {
		return getBaseUrl() + "data/advertise_edit.json";
	}

	public static String getAdvertisePlayUrl() {
		return getBaseUrl()	+ "data/advertise_play.json";
	}

	public static String getAdvertiseFileUrl() {
		// The caller appends the key and then getCompressTypeParam, giving base +
		// data/advertiseFile?key=K&compressType=NONE.
		return getBaseUrl()	+ "data/advertiseFile?key=";
	}

	public static String getCompressTypeParam() {
		return "&compressType=NONE";
	}

	public static String getAdvertiseLocalUploadUrl() {
		// The caller appends the key and then getSourceParam, giving base +
		// AdvertiseLocalUpload.htm?key=K&source=app.
		return getBaseUrl()	+ "AdvertiseLocalUpload.htm?key=";
	}

	public static String getSourceParam() {
		return "&source=app";
	}

	public static String getFirmwareUploadUrl() {
		return getBaseUrl()	+ "FirmwareUpload.htm";
	}

	public static String getBandSettingUrl() {
		return getBaseUrl() + "data/band_setting.json";
	}

	public static String getKeepAliveUrl() {
		return getBaseUrl() + "data/keepAlive.json";
	}

	public static String getChangeDefaultPwdUrl() {
		return getBaseUrl()	+ "data/Change_dft_pwd.json";
	}

	public static String getLogonUrl() {
		return getBaseUrl() + "logon/logon.htm";
	}

	public static String getLoginConfirmUrl() {
		return getBaseUrl()	+ "logon/loginConfirm.htm?";
	}

	public static String getWechatPublicIdUrl() {
		return getBaseUrl() + "data/wechat_publicid.json";
	}

	public static String getAdModeUrl() {
		return getBaseUrl() + "data/admode.json";
	}

	// true: the notice endpoint, which takes the public name together with the notice text
	public static String getWechatPublicNameUrl(boolean withNotice) {
		return getBaseUrl() + (withNotice ? "data/wechat_notice.json" : "data/wechat_publicname.json");
	}

	public static String getWechatVerifyLinkUrl() {
		return getBaseUrl() + "data/wechat_verifylink.json";
	}

	public static String getWechatRedirectPageUrl() {
		return getBaseUrl() + "data/wechat_redirectpage.json";
	}

	public static String getWechatPageUrl() {
		return getBaseUrl() + "data/wechat_page.json";
	}

	public static String getQrUploadUrl() {
		return getBaseUrl() + "WechatQrcodeUpload.htm";
	}

	public static HttpClient getHttpClient() {
		// Created on the first call and reused afterwards, so all callers share one client and its
		// connection state.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	public static String getPageTagUrl() {
		// Not built from the base address, so debug mode and setBaseUrl do not change it.
		return "http://www.baidu.com/#lpageTag";
	}

	public static RouterState getRouterState() {
		return routerState;
	}
	public static String getCloudUrl() {
		// Chosen by the profile flag rather than the debug flag, and independent of the base
		// address.
		return DebugFlags.isProfile() ? "https://172.29.88.113" : "https://cloud.example";
	}
}
