package com.elranex.smb.adrouterclient.config;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import com.elranex.smb.adrouterclient.common.DebugFlags;

public class RouterUrls {
	private static String baseUrl = "http://router.example/";
	
	private static HttpClient httpClient = null;
	private static volatile RouterState routerState = new RouterState();

	public static String getBaseUrl(){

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
		return getBaseUrl()	+ "data/advertiseFile?key=";
	}

	public static String getCompressTypeParam() {
		return "&compressType=NONE";
	}

	public static String getAdvertiseLocalUploadUrl() {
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

	public static org.apache.http.client.HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}

	public static String getPageTagUrl() {
		return "http://www.baidu.com/#lpageTag";
	}

	public static RouterState getRouterState() {
		return routerState;
	}
	public static String getCloudUrl() {
		return DebugFlags.isProfile() ? "https://172.29.88.113" : "https://cloud.example";
	}
}
