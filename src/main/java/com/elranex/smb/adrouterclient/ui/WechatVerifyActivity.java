/*
 * Shows the WeChat verification screen. It asks the router for the WeChat public id through a
 * SettingTask handled by PublicIdCallback, and colours the check button from the "_is_verified"
 * preference that WechatVerifyHome.showWechatMode writes.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Button;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

public class WechatVerifyActivity extends BottomButtonActivity{
	
	boolean checkedFlag = true;
	private boolean verified = false;
	SharedPreferences prefs;
	
	Button verifyButton;
	
	/**
	 * Runs on the thread pool executor so it does not wait behind serial AsyncTasks. A bad URL is
	 * only printed and the GET still runs.
	 */
	private void fetchWechatPublicId(){
		Logger.logDebug("WechatVerifyActivity" + "getWechatPublicId");
		RequestSettings request = new RequestSettings(this);
		try {
			request.setUri(RouterUrls.getWechatPublicIdUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		request.setMethod(HttpMethod.GET);
		
		SettingTask task = new SettingTask();
		task.setListener(new PublicIdCallback(this));
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wechatverify;
	}
	
	@Override
	protected void initData() {
		setTitleRes(R.string.wechat_activity_title);
		verifyButton = (Button) findViewById(R.id.wechat_check_btn);	
		findViewById(R.id.main_layout_wechat_1).setBackgroundColor(Color.WHITE);
		
		prefs = getSharedPreferences("_enable_wechat_verify", MODE_PRIVATE);

		// Defaults to false when the preference was never written, which leaves the button with
		// its layout background.
		verified = prefs.getBoolean("_is_verified", false);
		fetchWechatPublicId();	        

		if (verified)
			verifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_button_enable));

		verifyButton.setOnClickListener(new VerifyButtonClickListener(this));
	}
	
	@Override  
	public void onResume() {  
		super.onResume();
	}
}
