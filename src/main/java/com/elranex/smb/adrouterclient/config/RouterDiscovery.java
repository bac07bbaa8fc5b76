/*
 * Locates the router on the local network and drives login against its web interface, keeping what
 * it learns in the shared RouterState. findRouter resolves the router's address, asks it over UDP
 * for its web port, then fetches the base page to capture the session cookie that later requests
 * send. login hashes the password using that cookie as a nonce and, if the router asks, confirms
 * with a follow-up GET. changePassword, checkFirstLogin and fetchWanData reuse the same cookie.
 * Most outcomes are reported through RouterState flags; exceptions are caught and logged.
 */
package com.elranex.smb.adrouterclient.config;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.utils.CryptoUtils;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RouterDiscovery {     
	
    /**
     * UDP port that the router is queried on for its web server port.
     */
    private final int discoveryPort = 50000;
    private String routerUrl;
    /**
     * Shared state object from RouterUrls, so flags and the cookie set here are visible to every
     * other user of RouterUrls.getRouterState().
     */
    private RouterState session;
    /**
     * Cleared by resolveRouterAddress on failure and set back to true by findRouter after it is
     * checked, so each findRouter call sees only its own resolution.
     */
    private boolean dnsResolved = true;
    
    /**
     * Shared client from RouterUrls, used by login and changePassword; the other requests build
     * their own clients with shorter timeouts.
     */
    private HttpClient httpClient;

    public RouterDiscovery() {
    	this(RouterUrls.getBaseUrl());
	}

	/**
	 * A null URL falls back to the current base URL.
	 */
	public RouterDiscovery(String routerUrl) {
    	this.httpClient = RouterUrls.getHttpClient();
    	this.session = RouterUrls.getRouterState();
    	this.routerUrl = (routerUrl != null) ? routerUrl : RouterUrls.getBaseUrl();
    	
    }

    /**
     * A WAN counts as unlinked when statuscode is 4 on any interface other than ifId 1. Entries
     * that fail to parse are skipped, and an empty array gives true. For example, [{ifId 1,
     * statuscode 4}, {ifId 2, statuscode 0}] gives true.
     */
    private boolean allWanLinked(JSONArray wanData) {
    	
    	Logger.logInfo("FirstLogin: IN wanPhysicLinked");
    	boolean linked = true;
    	for(int index = 0; index < wanData.length() ; index++) {
    		
    		JSONObject wanObject;
    		try {
    			wanObject = wanData.getJSONObject(index);
    		
    			if ((wanObject.getInt("ifId") != 1) && (wanObject.getInt("statuscode") == 4)) {
    				Logger.logInfo("WAN-INFO: WAN Physic not Connected");
    				linked = false;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return linked;
    }
    
    /**
     * Uses a fresh client with default timeouts. Only status 200 sets loginAccepted; any other
     * status or exception returns false without touching the flag, which login has already
     * cleared.
     */
    private boolean confirmLogin() {
    	HttpResponse httpResponse;
    	
    	try {
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(RouterUrls.getLoginConfirmUrl()));
            httpGet.addHeader("Cookie", "COOKIE=" + session.getCookie());
            httpGet.addHeader("Referer", RouterUrls.getLogonUrl());
            
            httpResponse = httpClient.execute(httpGet);
            
            // get status code
 	        int statusCode = httpResponse.getStatusLine().getStatusCode();
            
	        if(statusCode == 200) {    
	        	Logger.logInfo("Loginconfirm ok");
	        	session.setLoginAccepted(true);
	        } else {
	        	Logger.logInfo("logon-confirm Failed");
	        	return false;
	        }
	                
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    	
    	return true;
    }

    public void resolveRouterAddress() {
    	
    	String baseUrl = RouterUrls.getBaseUrl();
    	DatagramSocket socket = null;
    	
        try {
            InetAddress address = InetAddress.getByName("gateway.example");
            String ipAddress = address.getHostAddress();
            Logger.logInfo("Deiscovery: dnsResolution, ip:  "+ipAddress);

            // ask the router over UDP which port its web server listens on
            socket = new DatagramSocket();
            byte[] txData = new byte[4];
            txData[3] = 0x1;
            DatagramPacket row = new DatagramPacket(txData, txData.length, address, discoveryPort);
            byte[] rxBuf = new byte[128];
            
            DatagramPacket response = new DatagramPacket(rxBuf, rxBuf.length);

            socket.send(row);
            // The 2 s receive timeout makes a missing reply throw SocketTimeoutException, an
            // IOException, which marks resolution as failed.
            socket.setSoTimeout(2000);
            
            Logger.logInfo("Deiscovery: before rx called");
            socket.receive(response);
            Logger.logInfo("Deiscovery: after rx called");
            
        	byte[] rxData = response.getData();
        	// ByteBuffer reads big-endian by default, so the first four reply bytes form the port:
        	// bytes 00 00 1F 90 give 8080.
        	IntBuffer intBuffer = ByteBuffer.wrap(rxData).asIntBuffer();
            int dnsRxPort = intBuffer.get();
            Logger.logInfo("Deiscovery: dnsRxPort data: "+dnsRxPort);
            
            baseUrl = "http://" + ipAddress + ":" + dnsRxPort + "/";
            Logger.logInfo("Deiscovery: dnsResolution, updated host: "+baseUrl);
            RouterUrls.setBaseUrl(baseUrl);
        } catch (IOException e) {
        	// Failure at any step, including the host-name lookup, leaves the base URL unchanged.
        	Logger.logInfo("Deiscovery: dnsResolution");
        	dnsResolved = false;
            e.printStackTrace();
        } finally {
        	if (socket != null) {
        		socket.close();
        	}
        }
    }

	/**
	 * Returns true only for a 200 reply whose JSON retcode is 1. Any exception, including a
	 * non-JSON body, gives false.
	 */
	public boolean changePassword(String newPwd) {
		boolean result = false;
		try {
			HttpPost httpPost = new HttpPost();
			URI uri = new URI(RouterUrls.getChangeDefaultPwdUrl());
			httpPost.setURI(uri);
			httpPost.setHeader("Cookie", "COOKIE=" + session.getCookie());
			httpPost.setHeader("Referer", RouterUrls.getLogonUrl());
			httpPost.setHeader("Content-Type", "application/json");

			JSONObject jParam = new JSONObject();
			// The uppercase hash of the new password goes into both fields, so the router's
			// confirmation check always matches.
			jParam.put("newPwd", CryptoUtils.hash(newPwd).toUpperCase());
			jParam.put("newPwd2", CryptoUtils.hash(newPwd).toUpperCase());
			Logger.logInfo("ChangePWD: request built");
			StringEntity se = new StringEntity(jParam.toString(), HTTP.UTF_8);
			httpPost.setEntity(se);

			HttpResponse httpResponse = this.httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String httpBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Logger.logInfo("ChangePWD: " + httpBody);
				
				JSONObject json = new JSONObject(httpBody);
				int retcode = json.getInt("retcode");
				Logger.logInfo("ChangePWDretcode: " + retcode);
				
				if (retcode == 1) {
					Logger.logInfo("ChangePWD: Success");
					result = true;
				}
				httpResponse.getEntity().consumeContent();

			} else {
				Logger.logInfo("NetError: changePasswd error");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the session's loginAccepted flag. The flag is cleared first, so a non-200 reply or
	 * any exception yields false unless confirmLogin already set it.
	 */
	public boolean login(String userName, String userPwd) {
		
		HttpResponse response;
		BufferedReader reader = null;
		session.setLoginAccepted(false);
		
		try {
	        HttpPost postRequest = new HttpPost();
	                    
	        String loginUrl = RouterUrls.getLoginJumpUrl(); 
	        Logger.logInfo("Deiscovery: login url: "+loginUrl);
			postRequest.setURI(new URI(loginUrl));
	       
	        // The password hash is combined with the user name and the session cookie, then hashed
	        // again. The result is "user:hash", so for admin it is "admin:" followed by the outer
	        // hash.
	        String encoded = userName +":"+CryptoUtils.hash(userName +":"+CryptoUtils.hash(userPwd).toUpperCase()+":"+session.getCookie());
	    
	        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
	        urlParameters.add(new BasicNameValuePair("encoded", encoded));
	        urlParameters.add(new BasicNameValuePair("nonce", session.getCookie()));
	        urlParameters.add(new BasicNameValuePair("URL", RouterUrls.getLoginJumpUrl()));
	        
	        HttpEntity loginParams = new UrlEncodedFormEntity(urlParameters);
	        postRequest.addHeader("Cookie", "COOKIE=" + session.getCookie());
	        postRequest.addHeader("Referer", RouterUrls.getBaseUrl());
	        postRequest.setEntity(loginParams);
	         
	        response = httpClient.execute(postRequest);
		           
		    int statusCode = response.getStatusLine().getStatusCode();
		            
		    if(statusCode == 200) {    
		            	
		        reader = new BufferedReader(new InputStreamReader(
		        		response.getEntity().getContent()));
		            	
		        StringBuffer resultBuffer = new StringBuffer();
		        String tempLine;
		        
		        while ((tempLine = reader.readLine()) != null) {
		            resultBuffer.append(tempLine);
		        }
		       
		        String rspStr = resultBuffer.toString();
		        
		        // The router may reply with a confirmation page, which needs a second GET, or with
		        // a direct verdict that is read from the body.
		        if( StringUtils.isLoginConfirm ( rspStr) ) {
		        	Logger.logInfo("Discovery: login: loginconfirm recved");
		        	confirmLogin();
		        } else {
		        	Logger.logInfo("Discovery: login: no loginconfirm recved");
		        	session.setLoginAccepted(StringUtils.isLoginAccepted(rspStr));
		        }
		       
		        // Closing the reader and consuming the entity releases the shared client's
		        // connection for its next request.
		        reader.close();
		        response.getEntity().consumeContent();
		        
		    }
		} catch (Exception e) {
			if (reader != null) {
	        	try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	        }
		}

		return session.isLoginAccepted();
	}
    
    /**
     * Returns RouterState's routerFound. A failed address resolution returns false at once without
     * any HTTP request.
     */
    public boolean findRouter() {
    	Logger.logInfo("Deiscovery: findRouter before dns resolution");

        resolveRouterAddress();
        
        if (!dnsResolved) {
        	session.setRouterFound(false);
        	dnsResolved = true;
        	
        	return false;
        }
        
        long startTime = 0;

        try {
            //connect test
            HttpParams httpParams = new BasicHttpParams();
            // Short 1 s timeouts make a missing router fail quickly.
            HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 1000);
            HttpClient tClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet_1 = new HttpGet(RouterUrls.getBaseUrl());
            
            startTime = System.currentTimeMillis();
            
            HttpResponse httpResponse = tClient.execute(httpGet_1);
        
            // the session cookie value sits at characters 7..23 of the Set-Cookie header
            Header header = httpResponse.getFirstHeader("Set-Cookie");
            // The end index is exclusive, so 16 characters are kept. A missing header or a shorter
            // value throws a RuntimeException, which the first handler below treats as no router.
            String cookie = header.getValue().substring(7, 23);
            session.setCookie(cookie);
            
            // get status code
            int statusCode = httpResponse.getStatusLine().getStatusCode();
                      
            // A status other than 200 leaves routerFound at its previous value, although the
            // cookie has already been stored.
            if(statusCode == 200) {
                     
            	String result = EntityUtils.toString(httpResponse.getEntity());
            	
            	if ( StringUtils.isRouterPage( result ) ) {
            		Logger.logInfo("find router true");
            		session.setRouterFound(true);
            		
            	} else {
            		Logger.logInfo("find router false");
                	session.setRouterFound(false);
            	}
            	
            } else {
            	
            	Logger.logInfo("findRouter: http response error");
            }
             
        } catch (RuntimeException e1) {
        	// a reply without a usable Set-Cookie: no router found
        	Logger.logDebug("Check login error.");
        	session.setLoginAccepted(false);
        	session.setRouterFound(false);
        	
        	long timeoutBreak = System.currentTimeMillis() - startTime;
        	// The duration is logged in whole seconds through integer division: 1500 ms prints 1.
        	Logger.logInfo("Deiscovery: duration: "+timeoutBreak/1000);
        } catch (IOException e1) {
        	Logger.logDebug("Check login error.");
        	session.setLoginAccepted(false);
        	session.setRouterFound(false);
        	
        	long timeoutBreak = System.currentTimeMillis() - startTime;
        	Logger.logInfo("Deiscovery: duration: "+timeoutBreak/1000);
        }
        
        return session.isRouterFound();
    }

    /**
     * Logs in as the fixed user admin, and fetches WAN data only after a successful login.
     */
    public boolean loginWithNewPassword(String newPasswd) {
    	boolean result = false;
    	if (login("admin", newPasswd)) {
    		result = true;
    		fetchWanData();
    	} else {
    		
        	Logger.logInfo("loginNewPasswd: loginNewPasswd failed");
    	}
    	
    	return result;
    }

    /**
     * Returns true in every case; the outcome is read from RouterState instead. Status 200 with
     * cfgStatus 0 marks a first login. A non-200 reply keeps the previous value, and any
     * exception, including a 300 ms timeout, clears routerFound.
     */
    public boolean checkFirstLogin() {
    	HttpResponse httpResponse;
    	
    	try {
    		HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 300);
            HttpConnectionParams.setSoTimeout(httpParams, 300);
            HttpClient tClient = new DefaultHttpClient(httpParams);
    		
    		Logger.logInfo("Deiscovery: in is FirstLogin");
    		
    		HttpGet httpGet = new HttpGet();
    		URI uri = new URI(RouterUrls.getCfgStatusUrl());
            httpGet.setURI(uri);
            httpGet.setHeader("Cookie", "COOKIE=" + session.getCookie());
            httpGet.setHeader("Referer", RouterUrls.getBaseUrl());
         
            Logger.logInfo("Deiscovery: isFirstLogin before execute");
            
            httpResponse = tClient.execute(httpGet);
            
            // get status code
            int statusCode = httpResponse.getStatusLine().getStatusCode();
                      
            if(statusCode == 200) {    
            	
            	// Parsing JSON
            	String result = EntityUtils.toString(httpResponse.getEntity());
            	JSONObject json = new JSONObject(result);
                Logger.logInfo("isFirstLogin: "+result);
                
                int cfgStatus = json.getInt("cfgStatus");
                
                if(cfgStatus == 0){
                	session.setFirstLogin(true);
                }else {
                	session.setFirstLogin(false);
                }
            } else {
            	
            	Logger.logInfo("Deiscovery: isFirstLogin time out");
            }
            
            // Consumed for any status, so the connection is released even on a non-200 reply.
            httpResponse.getEntity().consumeContent();
    		
    	} catch (Exception e) {
            Logger.logDebug("Login Error.");
            session.setRouterFound(false);
    	}

    	return true;
    }
    
    
    /**
     * Stores the raw WAN JSON in RouterState. Errors are only logged, leaving earlier state
     * unchanged.
     */
    public void fetchWanData() {
    	
    	try {
    		HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 2000);
            
    		HttpClient wanDataClient = new DefaultHttpClient(httpParams);
    		HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(RouterUrls.getWancfgEditUrl()));
            httpGet.addHeader("Cookie", "COOKIE=" + session.getCookie());
            httpGet.addHeader("Referer", RouterUrls.getLogonUrl());
            HttpResponse httpResponse = wanDataClient.execute(httpGet);
                
            int statusCode = httpResponse.getStatusLine().getStatusCode();
                
            if(statusCode == 200) {    
                   
                String result = EntityUtils.toString(httpResponse.getEntity());
                
                // A body shorter than 20 characters is taken as a logon reply, and nothing is
                // stored.
                if (result.length() < 20) {
                	Logger.logInfo("Error: Log on state recved");
                	   
                } else {
                	JSONObject json = new JSONObject(result);
                    JSONArray wanData = json.getJSONArray("ifList");
                        
	                // WAN data is stored in both branches. wanLinked is only ever set to false
	                // here, never back to true.
	                if (!allWanLinked(wanData)) {
	               	    Logger.logInfo("FirstLogin: set WanState false");
	               	    Logger.logInfo("Discovery: "+result);
	               	    RouterUrls.getRouterState().setWanLinked(false);
	               	    RouterUrls.getRouterState().setWanData(result);
	               	    
	                } else {
	                   	Logger.logInfo("Dicovery: get wan data success");

	               		Logger.logInfo("Discovery: "+result);

	               		RouterUrls.getRouterState().setWanData(result);
	                }
                }
                
                // Consumed only after a 200 reply.
                httpResponse.getEntity().consumeContent();
            }
    	} catch (Exception e) {
    		Logger.logInfo("Deiscovery: getWanData Exception");
    		e.printStackTrace();
    	}
    }
}
