package com.elranex.smb.adrouterclient.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Button;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.config.AppConfig;
import com.elranex.smb.adrouterclient.debug.AppLogger;
import com.elranex.smb.adrouterclient.http.HttpMethod;
import com.elranex.smb.adrouterclient.http.HttpRequest;
import com.elranex.smb.adrouterclient.task.HttpTask;

/**
 * The verified state comes from the "_enable_wechat_verify" prefs file, key "_is_verified".
 * WechatVerifyHome reads the same file and key.
 */
public class WechatVerifyActivity extends BaseActionBarActivity{
	
	boolean checkedFlag = true;
	private boolean verified = false;
	SharedPreferences prefs;
	
	Button verifyButton;
	
	private void fetchWechatPublicId(){
		AppLogger.debug("WechatVerifyActivity" + "getWechatPublicId");
		HttpRequest request = new HttpRequest(this);
		try {
			request.setUrl(AppConfig.getWechatPublicIdUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		request.setMethod(HttpMethod.GET);
		
		HttpTask task = new HttpTask();
		task.setCallback(new PublicIdCallback(this));
		// Runs on the thread pool so this fetch does not wait behind serially executed tasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wechatverify;
	}
	
	@Override
	protected void initViews() {
		setActionBarTitle(R.string.wechat_activity_title);
		verifyButton = (Button) findViewById(R.id.wechat_check_btn);	
		findViewById(R.id.main_layout_wechat_1).setBackgroundColor(Color.WHITE);
		
		prefs = getSharedPreferences("_enable_wechat_verify", MODE_PRIVATE);

		// Defaults to false when the key is absent. Only the true case changes the button;
		// otherwise the layout's own background stays.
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
