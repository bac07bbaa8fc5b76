/*
 * Asks a cloud endpoint for the newest version of this app and compares the answer with the
 * installed version code held by About. run() posts a JSON body naming the method and the package
 * name, parses the reply into about.versionInfo, and fills about.updateInfo. It signals the
 * outcome through about.handler, so the handler, packageName, versionCode and updateInfo fields of
 * About must be set before run() starts.
 */
package com.elranex.smb.adrouterclient.ui;

import android.os.Message;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.utils.HttpClientFactory;

/**
 * Does blocking network I/O and reports back only through about.handler. The message codes are 3
 * for a newer version, 4 for the same version, 1 for an older one, and 2 for an IOException or a
 * reply that is not a valid version answer.
 */
class CheckUpdateTask implements Runnable
{
  final com.elranex.smb.adrouterclient.ui.About about;
	
	CheckUpdateTask(About about1) { super();
	about = about1; }

	
	public void run() 
	{
		// check the update
		HttpClient httpClient = HttpClientFactory.createHttpClient();
		HttpPost postRequest = new HttpPost();

		try 
		{
			postRequest.setURI(new URI(RouterUrls.getCloudUrl()));
			Logger.logInfo("About: update url: " + RouterUrls.getCloudUrl());
            // The connection timeout is 3000 ms and the socket read timeout 2000 ms. Either
            // timeout surfaces as an IOException and so as message 2.
            BasicHttpParams httpParams = new BasicHttpParams();  
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 2000);
  
            // set parameter   
            postRequest.setParams(httpParams);  
        

			postRequest.setHeader("Content-Type", "application/json");
			// The body takes the shape {method: getNewestAppVersion, params: {appPackageName:
			// about.packageName}}.
			JSONObject requestObject = new JSONObject();
			requestObject.put("method", "getNewestAppVersion");
			JSONObject paramsObject = new JSONObject();
			paramsObject.put("appPackageName", about.packageName);
			requestObject.put("params", paramsObject);
			postRequest.setEntity(new StringEntity(requestObject.toString(), "UTF-8"));
			
			// Execute HTTP Post Request
			HttpResponse response = httpClient.execute(postRequest);
			// A non-200 status, a non-zero error_code or a JSON error sends 2 to the handler; a
			// URI error sends nothing.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				String responstString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);			
				Logger.logInfo("About: update result " + responstString);
				// The parsed reply is kept on About so it can be read after the message arrives. A
				// missing error_code key throws JSONException and yields 2.
				about.versionInfo = new JSONObject(responstString);
				int error_code = about.versionInfo.getInt("error_code");
				if (error_code == 0)
				{
					// success
					JSONObject resultObject = about.versionInfo.getJSONObject("result");
					int versionCode = resultObject.getInt("versionCode");
					Logger.logInfo("About: result: " + resultObject);
					Logger.logInfo("About: versionCode: " + versionCode);
					
					
        			// The server's version code is stored before the comparison, so updateInfo
        			// carries it in all three outcomes. The name, URL and log are filled only when
        			// a newer version exists.
        			about.updateInfo.setVersionCode(versionCode);
					// For example, with 12 installed, a server code of 15 gives 3, 12 gives 4, and
					// 10 gives 1.
					if(about.versionCode < versionCode)
					{
						// success, new version available
						about.updateInfo.setVersionName(resultObject.getString("versionName"));
						about.updateInfo.setDownloadUrl(resultObject.getString("appUrl"));
						about.updateInfo.setUpdateLog(resultObject.getString("versionLog"));
						
						
						Message resultMsg = Message.obtain();
	        			resultMsg.what = 3;
	        			about.handler.sendMessage(resultMsg);
					}
					else if (about.versionCode == versionCode)
					{
						Message resultMsg = Message.obtain();
	        			resultMsg.what = 4;
	        			about.handler.sendMessage(resultMsg);
					}
					else
					{
						Message resultMsg = Message.obtain();
	        			resultMsg.what = 1;
	        			about.handler.sendMessage(resultMsg);
					}
					
				}
				else
				{
					about.handler.sendEmptyMessage(2);
				}
				
			}
			else
			{
				about.handler.sendEmptyMessage(2);
			}
			
		}
		catch (IOException e) 
		{
			Message resultMsg = Message.obtain();
			resultMsg.what = 2;
			about.handler.sendMessage(resultMsg);
			e.printStackTrace();
		} catch (JSONException e) {
			about.handler.sendEmptyMessage(2);
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

}
