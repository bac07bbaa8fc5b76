/*
 * Lets the user choose which page WeChat-verified clients are redirected to, an ad page or a
 * default page, and keeps that choice in step with the router. On setup it hides the default page
 * when the router state says WeChat is verified, asks the router for the current redirect mode
 * through a SettingTask, and binds the click listeners. onSettingLoaded then highlights the
 * matching choice. Choosing a page repaints both choices and posts the mode back with
 * SaveRedirectModeTask, while saveRedirectPage sends the same field through a SettingTask behind a
 * progress dialog. onResume enables or disables both choices from the router state's verified
 * flag.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WechatJumpPage extends BottomButtonActivity{
	
	ProgressBar progressBar;
	RelativeLayout adPageLayout;
	RelativeLayout defaultPageLayout;
	LinearLayout adPageLinear;
	RelativeLayout defaultPage;
	boolean loading = false;
	private ImageView adChooseImage;
	private ImageView defaultChooseImage;
	private TextView adText;
	private TextView defaultText;
	LinearLayout adJumpLayout;
	FrameLayout frameLayout;
	AlertDialog settingDialog;
	TextView dialogText;
	private TextView freeTimeText;
	private final String logTag = "WechatJumpPage: ";
	/**
	 * Values of the redirect mode: 1 selects the ad page and 0 the default page, matching the
	 * strings "1" and "0" read in onSettingLoaded.
	 */
	private final int modeAd = 1;
	private final int modeDefault = 0;
	private final int modeWechat = 1;
	private boolean verified = false;
	String redirectPage = "";
	
	/**
	 * Every key and value is cast to String, so a map holding any other type throws
	 * ClassCastException here; an empty map logs only the header line.
	 */
	private void logResult(Map settingResult){
		Logger.logDebug(logTag + "wechat Process result: ");
		
		Set result = settingResult.keySet();
		for (Iterator iter = result.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			String value = (String)settingResult.get(element);
			Logger.logDebug(element + ": " + value);
		}
	}
	
	private void bindClickListeners(){
		adJumpLayout.setOnClickListener(new JumpAdClickListener(this));
		
		adPageLayout.setOnClickListener(new JumpDefaultClickListener(this));
		
		defaultPageLayout.setOnClickListener(new JumpConfirmClickListener(this));

	}
	
	/**
	 * Only hides; a false flag leaves the default page's visibility as the layout set it.
	 */
	private void hideDefaultIfVerified(boolean flag){
		if (flag){
			Logger.logDebug(logTag + "setDefaultbeoreGetting, wechat verified!");		
			defaultPage.setVisibility(View.GONE);
		}
			
	}

	/**
	 * Both choices stop taking clicks and the spinner shows before the GET is queued, and
	 * JumpStatusCallback receives the result. A bad URL is only printed and the task still runs.
	 */
	private void requestRedirectPage(){
		adPageLayout.setClickable(false);
		defaultPageLayout.setClickable(false);
		
		RequestSettings requestHandle = new RequestSettings(this);
		try{
			requestHandle.setUri(RouterUrls.getWechatRedirectPageUrl());
		}catch (Exception e){
			e.printStackTrace();
		}
		requestHandle.setMethod(HttpMethod.GET);		
		SettingTask task = new SettingTask();
		task.setListener(new JumpStatusCallback(this));
		
		progressBar.setVisibility(View.VISIBLE);
		task.execute(requestHandle);
	}
	
	private void showSettingDialog(){
		// The content is set after show() because an AlertDialog installs its own content during
		// show, which would replace a view set earlier. The dialog and its text view are kept in
		// fields so they outlive this call.
		settingDialog = new AlertDialog.Builder(this).create();
		settingDialog.show();
		Window window = settingDialog.getWindow();			
		window.setContentView(R.layout.widget_wechat_jumpage_setting);
		dialogText = (TextView)window.findViewById(R.id.wechat_jumpage_dlg_txt);
	}
	
	private void postRedirectMode(int rdPage){
		SaveRedirectModeTask hdTask = new SaveRedirectModeTask(this, rdPage);
		// The thread pool executor lets this save run alongside tasks started with execute(),
		// which share AsyncTask's serial executor, instead of queueing behind them.
		hdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Builds the URL from the advertise file URL, then the resource id, then the compress
	 * parameter; for example, id 7 gives base + "7" + param. The request carries the router cookie
	 * as "COOKIE=..." and the logon URL as referer. Returns null if the request throws
	 * IOException; otherwise the caller owns the open stream and must close it to release the
	 * connection.
	 */
	final InputStream downloadBmpStream(int resourceId){
		HttpClient wechatHttpClient = new DefaultHttpClient();
		String url = RouterUrls.getAdvertiseFileUrl() + resourceId + RouterUrls.getCompressTypeParam();
		
		Logger.logDebug(logTag + "downloadBmpStream, url: " + url);
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("Cookie", "COOKIE=" + RouterUrls.getRouterState().getCookie());
		httpGet.addHeader("Referer", RouterUrls.getLogonUrl());

		Logger.logDebug(logTag + "downloadBmpStream before execute! ");		
		HttpResponse httpResponse = null;
		InputStream imgStream = null;
		try{
			httpResponse =  wechatHttpClient.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			imgStream = entity.getContent();
			
		}catch (IOException e){
			e.printStackTrace();
		}
		
		return imgStream;		
	}
	
	/**
	 * Paints the default choice as selected (highlighted background, white check and text) and the
	 * ad choice as plain, then posts mode 0.
	 */
	final void selectDefaultPage(){
		Logger.logDebug(logTag + "settingDefaultRelative");	
		Logger.logDebug(logTag + "settingDefaultRelativeBtn: " + defaultPageLayout.getId());
		
		defaultPageLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wechat_jumpage_redirect_choosed));

		defaultChooseImage.setImageResource(R.drawable.wechat_jumpage_choose_img_w);
		defaultChooseImage.setVisibility(View.VISIBLE);
		
		defaultText.setTextColor(this.getResources().getColor(R.color.g_white));
		
		adPageLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wechat_public_num_input));
		
		adChooseImage.setVisibility(View.GONE);
		
		adText.setTextColor(this.getResources().getColor(R.color.font_color_fzlantinghei));
		
		postRedirectMode(modeDefault);
	}
	
	/**
	 * Mirror image of selectDefaultPage that posts mode 1. Because onSettingLoaded also calls
	 * these two methods, loading a stored mode posts that same mode back to the router.
	 */
	final void selectAdPage(){
		Logger.logDebug(logTag + "settingAdRelative");

		adPageLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wechat_jumpage_redirect_choosed));

		adChooseImage.setImageResource(R.drawable.wechat_jumpage_choose_img_w);
		adChooseImage.setVisibility(View.VISIBLE);
		
		adText.setTextColor(this.getResources().getColor(R.color.g_white));
		
		defaultPageLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wechat_public_num_input));
		
		defaultChooseImage.setVisibility(View.GONE);
		
		defaultText.setTextColor(this.getResources().getColor(R.color.font_color_fzlantinghei));
			
		postRedirectMode(modeAd);
	}

	/**
	 * Sends a GET for the WeChat page with the same cookie and referer as downloadBmpStream.
	 * Returns null on IOException, so callers must check before reading the response.
	 */
	final HttpResponse requestWechatPage(){
		HttpClient wechatHttpClient = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(RouterUrls.getWechatPageUrl());
		httpGet.addHeader("Cookie", "COOKIE=" + RouterUrls.getRouterState().getCookie());
		httpGet.addHeader("Referer", RouterUrls.getLogonUrl());
		HttpResponse httpResponse = null;
		
		try{
			httpResponse =  wechatHttpClient.execute(httpGet);			
		}catch (IOException e){
			e.printStackTrace();
			return null;
		}		
		
		return httpResponse;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wechat_jump_page_2;
	}

	/**
	 * Every view lookup has to come before hideDefaultIfVerified, requestRedirectPage and
	 * bindClickListeners, because all three dereference these fields.
	 */
	@Override
	protected void initData() {
		setTitleRes(R.string.wechat_jump_page);
		
		adPageLayout = (RelativeLayout)findViewById(R.id.wechat_jumppage_adpage_linear);
		
		defaultPageLayout = (RelativeLayout)findViewById(R.id.wechat_jumppage_depage_linear);
		
		adChooseImage = (ImageView)findViewById(R.id.wechat_jumppage_img_ad_choose);
		
		defaultChooseImage = (ImageView)findViewById(R.id.wechat_jumppage_img_default_choose);
		
		adText = (TextView)findViewById(R.id.wechat_jumpage_txt_ad);
		
		defaultText = (TextView)findViewById(R.id.wechat_jumppage_txt_default);
		
		progressBar = (ProgressBar)findViewById(R.id.wechat_jumpage_progress);

		adJumpLayout = (LinearLayout)findViewById(R.id.wechat_jumpage_adpage_jump_linear);
		
		defaultPage = (RelativeLayout)findViewById(R.id.wechat_jumppage_default_page);
		
		frameLayout = (FrameLayout)findViewById(R.id.wechat_jumppage_framelayout);
		
		adPageLinear = (LinearLayout)findViewById(R.id.wechat_jumpage_adpage_linear);
		
		freeTimeText = (TextView)findViewById(R.id.txt_2);
		
		// Read from the shared router state, which WechatVerifyHome.showWechatMode updates.
		verified = RouterUrls.getRouterState().isWechatVerified();
		hideDefaultIfVerified(verified);
		requestRedirectPage();
		bindClickListeners();
	}
	
    /**
     * Picks the highlighted choice from "wechat_redirectPage"; a null mode only logs and leaves
     * both choices as they are.
     */
    protected void onSettingLoaded(Map settingResult) {
    	Logger.logDebug(logTag + "wechat settingPage");
    	logResult(settingResult);
    	
    	String mode = (String)settingResult.get("wechat_redirectPage");
    	if (mode != null){
    		Logger.logDebug(logTag + "wechat settingPage mode: " + mode);

    		// The free-time label is filled before the mode is checked. A missing
    		// "wechat_freeTime" is concatenated as the text "null", followed by the minutes unit.
    		freeTimeText.setText(this.getString(R.string.wechat_wifi_free_using_time)
    				+ (String)settingResult.get("wechat_freeTime") + "分钟");   
    			    		
    		// The loop decides on its first key: "1" calls selectAdPage and "0" calls
    		// selectDefaultPage, each then returning. Any other mode logs an error once per key
    		// and then reaches the no-setting log.
    		Set result = settingResult.keySet();
    		for (Iterator iter = result.iterator(); iter.hasNext();) {
    			iter.next();
    			
    			if (mode.equals("1")){
    				Logger.logDebug(logTag + "wechat setting Ad Page!");
    				selectAdPage();
    				return;
    			}
    			if (mode.equals("0")){
    				Logger.logDebug(logTag + "wechat setting Default Page!");
    				selectDefaultPage();
    				return;
    			}
    			Logger.logDebug(logTag + "wechat SettingPage mode get error!");
    		}
    		Logger.logDebug(logTag + "wechat settingPage, No Setting!");
    	}
    	else {
			Logger.logDebug(logTag + "mode null");
    	}
    }
	
	/**
	 * Sends the mode as "intwechat_redirectPage" with JumpSaveCallback as listener. The progress
	 * dialog opens first, so dialogText exists before the task can report back.
	 */
	protected void saveRedirectPage(int mode){
		RequestSettings requestHandle = new RequestSettings(this);
		try{
			requestHandle.setUri(RouterUrls.getWechatRedirectPageUrl());
		}catch (URISyntaxException e){
			e.printStackTrace();
		}
		
		requestHandle.putParam("intwechat_redirectPage", mode);

		SettingTask task = new SettingTask();
		task.setListener(new JumpSaveCallback(this));
		
		this.showSettingDialog();
		
		task.execute(requestHandle);
			
	}
	
	@Override
	protected void onResume(){
		// Runs on every return to the screen, so a verified flag changed elsewhere is picked up.
		// It dereferences both layouts, so initData must already have run.
		super.onResume();
		
		verified = RouterUrls.getRouterState().isWechatVerified();
		
		if (!verified){
			adPageLayout.setEnabled(false);
			defaultPageLayout.setEnabled(false);
		}
		else {
			adPageLayout.setEnabled(true);
			defaultPageLayout.setEnabled(true);
		}
	}
}
