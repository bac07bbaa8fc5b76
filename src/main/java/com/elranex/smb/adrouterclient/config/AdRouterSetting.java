/*
 * Sends one router settings request described by a RequestSettings, either as a GET or as a JSON
 * POST carrying the session cookie, and writes the outcome back into that same RequestSettings.
 * The constructor builds the request once, and sendRequest then executes it. The raw response goes
 * to the request's listener if it has one; otherwise the JSON body is parsed here. On timeouts and
 * I/O errors the top activity is inspected to choose between moving the UI to the
 * configuration-finish screen, the discovery-failed screen, or firing three keep-alive probes
 * whose callbacks set the shared static retrySucceeded flag.
 */
package com.elranex.smb.adrouterclient.config;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.cache.ServerInfo;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.PreConfigFinish;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRouterSetting {
	
	/**
	 * Serves as both input (method, URI, params, listener) and output (success, retcode, response
	 * values, logon flag).
	 */
	private RequestSettings request;
	
	/**
	 * Only the field matching the request method is built by the constructor; the other stays
	 * null.
	 */
	HttpGet getRequest;
	HttpPost postRequest;
    /**
     * One client per instance, so the timeouts in httpParams are only attached per request in
     * sendRequest.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    private HttpParams httpParams = new BasicHttpParams();
	private boolean inGetRequest = false;
	private JSONObject postJson;
	
	public AdRouterSetting(RequestSettings req) {
		
		// Timeouts are 3 s to connect and 5 s to read; they take effect only when sendRequest
		// attaches httpParams to the request.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		
		request = req;
		
		// This branch must agree with the one in sendRequest, because only the matching request
		// field is built here.
		if (req.getMethod().equals(HttpMethod.GET)) {
			Logger.logInfo("AdRouterSetting: before getInit");
			buildGetRequest();
		} else {
			Logger.logInfo("AdRouterSetting: before postInit");
			buildPostRequest();
		}
	}
	
	/**
	 * Any status other than 200 leaves the request's result fields exactly as they were.
	 */
	private void handleResponse(HttpResponse res) {
		try {
			
			if (res.getStatusLine().getStatusCode() == 200) {
				String httpBody = EntityUtils.toString(res.getEntity(), "UTF-8");
				
				// A logon page is not JSON, so it is detected before parsing, and success is left
				// untouched in that case.
				if(StringUtils.isLogonPage(httpBody)) {
					Logger.logInfo("AdRouterSetting: rx logon");
					request.setLogonPageReceived(true);
				} else {
				
					JSONObject json = new JSONObject(httpBody);
					
					// All keys are copied before retcode is checked, so failed responses still
					// expose their values.
					handleJson(json);
						
					// Only retcode 1 counts as success; any other value is stored for the caller,
					// and a missing retcode throws JSONException, which ends in success false.
					if (json.getInt("retcode") == 1) {
						Logger.logInfo("AdRouterSetting: setting success");
						request.setSuccess(true);
					} else {
						
					    request.setSuccess(false);
						request.setRetCode(json.getInt("retcode"));
						Logger.logInfo("AdRouterSetting: setting failed");	
					}
				}
			} 
		} catch (IOException e) {
			// An I/O failure while reading the body leaves success and retcode unchanged.
			e.printStackTrace();
		} catch (JSONException e) {
			
			Logger.logInfo("AdRouterSetting: return json exception");
			request.setSuccess(false);
			e.printStackTrace();
		}
	}
	
	/**
	 * Flattens the top-level keys into a string map. If getString rejects a key, the loop stops
	 * and the map keeps only the entries read before it; the map is stored in either case.
	 */
	private void handleJson(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<?> keys = json.keys();
    	try
        {
           while( keys.hasNext() ) {
               String key = (String)keys.next(); 
               String value = json.getString(key); 
         
               map.put(key, value);
           }
        }    
        catch(Exception ex) 
        {
        	Logger.logInfo("json2Map Exception");
        }   
        request.setResponseValues(map);
	}
	
	// Keep-alive retries sent after an IOException; reset each time that branch starts
	private static int retryCount = 0;
	
	/**
	 * Turns each request parameter into a field of the JSON body; JSONObject values are nested as
	 * they are.
	 */
	private void buildPostRequest() {
		postRequest = new HttpPost();
		postRequest.setURI(request.getUri());
		// The cookie is read from the shared router state at construction, so a cookie that
		// changes afterwards is not seen by this instance.
		postRequest.addHeader("Cookie", "COOKIE=" + RouterUrls.getRouterState().getCookie());
		postRequest.addHeader("Referer", RouterUrls.getLogonUrl());
		postRequest.setHeader("Content-Type", "application/json");
			
		postJson = new JSONObject();
		try {
			
			Logger.logInfo("AdRouterSetting: before get json");
			
			Map map = request.getParams();
			
			for (String key : (Set<String>) map.keySet()) {
				
				if (map.get(key) instanceof JSONObject) {
					
					postJson.put(key, map.get(key));
					
				} else if (key.startsWith("int")) {
					
					// keys marked "int" are sent as numbers, without their 3-character prefix
					Logger.logInfo("AdRouterSetting: key: "+ key);
					// For example, key "intPort" with value "8080" becomes field "Port" with the
					// number 8080. A non-numeric value throws and lands in the catch below.
					postJson.put(key.substring(3), Integer.parseInt((String) map.get(key)));
				} else {
					
					postJson.put(key, map.get(key));
				}     
			}
      
			Logger.logInfo("AdRouterSetting: jParam:" + postJson.toString());
			
			StringEntity se = new StringEntity(postJson.toString(), HTTP.UTF_8);
			postRequest.setEntity(se);
		} catch (Exception e) {
			// Any failure here leaves postRequest without a body entity.
			Logger.logInfo("AdRouterSetting: construct json failed");
			e.printStackTrace();
		}
	}
	
	private void buildGetRequest() {
		getRequest = new HttpGet();
		getRequest.setURI(request.getUri());
		getRequest.addHeader("Cookie", "COOKIE=" + RouterUrls.getRouterState().getCookie());
		getRequest.addHeader("Referer", RouterUrls.getLogonUrl());
	}
	
	/**
	 * Performs blocking network I/O, and on I/O errors also sleeps, so it holds its calling thread
	 * for the whole exchange.
	 */
	public void sendRequest() {
		
		Logger.logInfo("AdRouterSetting: in start");
		
		try {
			HttpResponse response;
			
			if(request.getMethod().equals(HttpMethod.GET)) {
				Logger.logInfo("AdRouterSetting: GET TYPE");
				getRequest.setParams(httpParams);
				inGetRequest = true;
				response = httpClient.execute(getRequest);
			} else {
				Logger.logInfo("AdRouterSetting: POST TYPE");
				postRequest.setParams(httpParams);
				// The long timeout raises the read timeout to 10 s by changing this instance's
				// params and attaching them again.
				if(request.isLongTimeout()) {
					Logger.logInfo("AdRouterSetting: post set socket timeout: 10s");
					
					HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
					postRequest.setParams(httpParams);
				}
				response = httpClient.execute(postRequest);
			}
			
			// With a listener, handleResponse is skipped, so success and retcode on the request
			// are not filled in; the listener receives the raw response.
			if ( request.hasListener() ) {	
				
				request.getListener().onResult(response);
				
			} else {
				
				handleResponse(response);
				
			}
			
		}catch (ClientProtocolException e) {
			// This catch must stay ahead of the IOException one, because ClientProtocolException
			// is a subclass of IOException.
			Logger.logInfo("AdRouterSetting: ClientProtocolException");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			
			// Also a subclass of IOException, so it must be caught before the general I/O handler
			// to get this timeout-specific handling.
			Logger.logInfo("AdRouterSetting: socket time out exception caught!");
			
			if (request.hasListener()) {
				
				
				Logger.logInfo("AdRouterSetting: time out exception handle!");
				
				Activity currentActivity = AdrApplication.getInstance().getTopActivity();
				Logger.logInfo("AdRouterSetting: CurrentActivity: "+currentActivity.getClass().getName());
				
				// Screens are told apart by substrings of the activity class name. A timeout on
				// the wireless settings screen goes straight to PreConfigFinish with the stored
				// network names and passwords.
				if (currentActivity.getClass().getName().contains("PreWirelessSetting")) {
					Logger.logInfo("AdRouterSetting: In PreWirelessSetting , SSID Changed 1");
					Intent i = buildNetConfigIntent();
					i.setClass(currentActivity, PreConfigFinish.class);
					currentActivity.startActivity(i);
					return;
					
				} else if (currentActivity.getClass().getName().contains("PreConfigFinish")) {
					// A timeout while already on PreConfigFinish is ignored, and the listener is
					// not called.
					Logger.logInfo("AdRouterSetting: timeout in PreConfigFinish!");
					return;
					
				} else {					
					// Other screens hand the listener a null result to signal the timeout.
					request.getListener().onResult(null);
				}			
			} else {
				
				// Without a listener there is no callback to notify, so the UI is redirected
				// instead: to PreConfigFinish from wireless settings, otherwise to
				// PreDiscoveryFailed unless already on PreConfigFinish.
				Activity currentActivity = AdrApplication.getInstance().getTopActivity();
				Logger.logInfo("AdRouterSetting: CurrentActivity: "+currentActivity.getClass().getName());
				
				if (currentActivity.getClass().getName().contains("PreWirelessSetting")) {
					Logger.logInfo("AdRouterSetting: In PreWirelessSetting , SSID Changed 2");
					Intent i = buildNetConfigIntent();
					i.setClass(currentActivity, PreConfigFinish.class);
					currentActivity.startActivity(i);
					return;
				} else if (!currentActivity.getClass().getName().contains("PreConfigFinish")) {
				
					Intent intent = new Intent(currentActivity, PreDiscoveryFailed.class);
							
					currentActivity.startActivity(intent);
				
					// SettingNetwork is also finished so that its screen stops polling once the
					// failure screen is shown.
					if (currentActivity.getClass().getName().contains("SettingNetwork")) {
					
						Logger.logInfo("AdRouterSetting: finish SettingNetwork & stop polling! ");
						currentActivity.finish();
					}
				}
			}
			
			e.printStackTrace();
		} catch (IOException e) {
			
			Logger.logInfo("AdRouterSetting: IOException");
			Activity currentActivity = AdrApplication.getInstance().getTopActivity();
			
			Logger.logInfo("AdRouterSetting: CurrentActivity: "+currentActivity.getClass().getName());
			if (currentActivity.getClass().getName().contains("PreWirelessSetting")) {
				Logger.logInfo("AdRouterSetting: In PreWirelessSetting , SSID Changed 3");
				
				Intent i = buildNetConfigIntent();
				i.setClass(currentActivity, PreConfigFinish.class);
				currentActivity.startActivity(i);
				return;
				
			} else if (currentActivity.getClass().getName().contains("PreConfigFinish") || currentActivity.getClass().getName().contains("PreDiscoveryFailed")
					|| request.getListener() instanceof RetryCallback) {
				
				Logger.logInfo("AdRouterSetting: IOException no need to redirect");
				
			} else {					
				// Both static values are reset before each round so that an earlier round's
				// success is not counted.
				retryCount = 0;
				retrySucceeded = false;
			
				// Exactly three probes are sent, with 500 ms between them, and the loop does not
				// stop early when one succeeds. About 1.5 s passes before the flag is read.
				while (retryCount < 3) {
					
					
					retryCount++;
					
					
					RequestSettings rs = new RequestSettings(currentActivity);
					
					try {
						String url = RouterUrls.getKeepAliveUrl();
						Logger.logInfo("AdRouterSetting: keepAliveUrl: "+url);
						Logger.logInfo("AdRouterSetting: keepAliveRetry");
						rs.setUri(url);
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					}
					
					rs.setMethod(HttpMethod.GET);
					rs.setListener(new RetryCallback(this));
					// Each probe runs on the shared thread-pool executor and reports back only
					// through RetryCallback, never through this method.
					new SettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rs);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				
				// Only probes that have answered by the end of the loop are counted; a later
				// answer sets the flag after the redirect decision has already been made.
				if (retrySucceeded) {
					Logger.logInfo("AdRouterSetting: Timeout retry success! ");
					return;
					
				} else {
					Logger.logInfo("AdRouterSetting: IOException, redirect to PreDicoveryFailed");
					Intent intent = new Intent(currentActivity, PreDiscoveryFailed.class);
					currentActivity.startActivity(intent);
					if (currentActivity.getClass().getName().contains("SettingNetwork")) {
					
						Logger.logInfo("AdRouterSetting: finish SettingNetwork & stop polling! ");
						currentActivity.finish();
					}
				}	
			}		
			e.printStackTrace();
		}
	}
	
	/**
	 * Carries the two network names and passwords from AppGlobals as extras; the caller sets the
	 * target class.
	 */
	private Intent buildNetConfigIntent() {
		Intent intent = new Intent();
		ServerInfo netInfo = AppGlobals.getWirelessNetInfo();
		intent.putExtra("mem_net_name", netInfo.memNetName);
		intent.putExtra("mem_net_passwd",  netInfo.memNetPassword);
		intent.putExtra("ad_net_name", netInfo.adNetName);
		intent.putExtra("ad_net_passwd", netInfo.adNetPassword);
		
		return intent;
	}

	// Set by RetryCallback when a keep-alive retry gets an answer
	static volatile boolean retrySucceeded = false;
}
