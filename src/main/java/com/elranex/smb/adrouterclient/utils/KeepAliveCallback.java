/*
 * Handles the reply to the keep-alive GET sent by PollingService. When the router is active, it
 * reads the body, and once a body containing "logon" has been seen a second time, it asks the
 * service's handler to send the user to the login screen.
 */
package com.elranex.smb.adrouterclient.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class KeepAliveCallback extends ResultCallback {
	final PollingService service;

	KeepAliveCallback(PollingService service) {
		this.service = service;
	}

	@Override
	public void onResult(Object result) {

		if (!RouterUrls.getRouterState().isActive()) {
			// 处于Wizard浏览器配置时不处理keep-alive
			Logger.logInfo("PollingService: still in Wizard Config");
		} else {
			HttpResponse httpResponse = null;
			// Stays "null" if reading the body fails, so the logon check then finds nothing.
			String responseStr = "null";
			httpResponse = (HttpResponse) result;
			try {
				responseStr = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Logger.logInfo("Keep-alive: " + responseStr);
			
			Logger.logInfo("Keep alive Polling");

			if (responseStr.contains("logon")) {
				Logger.logInfo("Keep-alive: logon rxed");

				// 第一次探测到logon，标记收到
				if (!service.logonReceived) {
					// The flag lives on the service and is not cleared here, so every logon seen
					// after the first sends message 0.
					service.logonReceived = true;
					return;
				}
				// 再次探测到logon，通知切换到登录页面
				service.handler.sendEmptyMessage(0);
			}
		}
	}
}
