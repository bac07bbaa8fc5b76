/*
 * Hub for WeChat verification: an action bar button switches the router between WeChat mode and ad
 * mode, and three rows open the verify, alert and jump pages. The on/off state lives in the
 * "_enable_wechat_verify" preferences and in the router state, both set by showWechatMode. When
 * started with the "dialog" extra it runs VerifyThreadRunnable on a new thread. Without
 * "hasWechatId" it also asks for a public name, which submitPublicName sends after switching the
 * router to WeChat mode. Mode changes post "intadmode" to the ad mode URL, and the matching
 * callback handles the result.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;

import java.net.URISyntaxException;
import java.net.URLEncoder;

public class WechatVerifyHome extends BottomButtonActivity{
	
   	Button actionButton;
   	boolean wechatEnabled = false;
   	SharedPreferences prefs;
	private RelativeLayout actionBar;
	private SharedPreferences prefsCopy;
	private boolean verifiedFlag;
	
	private LinearLayout verifyPageLayout;
	private LinearLayout alertPageLayout;
	private LinearLayout jumpPageLayout;

	/**
	 * Values sent as "intadmode": 1 turns WeChat mode on, 0 returns to ad mode.
	 */
	private final int modeWechat = 1;
	private final int modeAd = 0;
	
	/**
	 * Each row gets both a click listener and a SystemTouchListener; the layouts must be found
	 * first, as initData does.
	 */
	private void bindListeners(){
		verifyPageLayout.setOnClickListener(new VerifyPageClickListener(this));
		alertPageLayout.setOnClickListener(new AlertPageClickListener(this));		
		jumpPageLayout.setOnClickListener(new JumpPageClickListener(this));	
	
		verifyPageLayout.setOnTouchListener(new SystemTouchListener(this));	
		jumpPageLayout.setOnTouchListener(new SystemTouchListener(this));	
		alertPageLayout.setOnTouchListener(new SystemTouchListener(this));	 
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wechat_home;
	}

	private void showEnableDialog(){
		// Not cancelable, so back presses and outside taps do not close it. Content is set after
		// show() because AlertDialog installs its own content then. Clearing FLAG_ALT_FOCUSABLE_IM
		// lets the soft keyboard reach the edit field, which AlertDialog otherwise blocks when its
		// built layout has no text input.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();		
		
		window.setContentView(R.layout.widget_wechat_enable_dlg);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |   
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);	
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		RichEditTextView etTextView = (RichEditTextView)window.findViewById(R.id.wechat_public_edit);
		etTextView.getContentView().setGravity(Gravity.CENTER);
		Button nextButton = (Button)window.findViewById(R.id.wechat_public_next);
		
		etTextView.getContentView().addTextChangedListener(new PublicNameTextWatcher(this, nextButton));
        window.findViewById(R.id.wechat_public_next).setOnClickListener(new PublicNameNextClickListener(this, etTextView, dialog));
	}
	
	/**
	 * Posts intadmode=1 with PublicIdSendCallback; unlike setWechatMode, it leaves the action
	 * button enabled.
	 */
	final void enableWechatMode(){
		RequestSettings request = new RequestSettings(WechatVerifyHome.this);
		Logger.logDebug("WechatVerifyHome: sendWechatPublicId");
		try{
			request.setUri(RouterUrls.getAdModeUrl());
		}catch (URISyntaxException e){
			e.printStackTrace();
		}
		
		request.putParam("intadmode", modeWechat);
		SettingTask task = new SettingTask();
		task.setListener(new PublicIdSendCallback(this));
		task.execute(request);
	}
	
	/**
	 * WeChat mode as the router saved it: the icon, the "_is_verified" preference and the router
	 * state's flag follow.
	 */
	final void showWechatMode(boolean enabled) {
		wechatEnabled = enabled;
		actionButton.setBackgroundResource(enabled ? R.drawable.wechat_home_on : R.drawable.wechat_home_off);
		// commit() writes synchronously, so WechatVerifyActivity and the next initData see the new
		// value at once.
		prefs.edit().putBoolean("_is_verified", enabled).commit();
		RouterUrls.getRouterState().setWechatVerified(enabled);
	}

	/**
	 * Adds the toggle at the right of the action bar only when the layout has widget_actionbar.
	 * Otherwise actionButton stays null, and showWechatMode and setWechatMode, which use it
	 * unchecked, require it.
	 */
	private void addActionBarButton(){		
		actionBar = (RelativeLayout)findViewById(R.id.widget_actionbar);
		if (actionBar != null){
			actionButton = new Button(this);
			actionButton.setText(R.string.wechat_home_enable_btn);
			actionButton.setPadding(0, 0, 0, 0);
			actionButton.setTextSize(14);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.wechat_home_enable_btn_width),
							(int)getResources().getDimension(R.dimen.wechat_home_enable_btn_height));
			param.setMargins(0, (int)getResources().getDimension(R.dimen.wechat_home_enable_btn_margin_top), 
					(int)getResources().getDimension(R.dimen.wechat_home_enable_btn_margin_right), 0);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			Logger.logDebug("WechatVerifyHome: add enButton to actionBar");
			actionBar.addView(actionButton, param);
		}
		
		if (actionButton != null){
			if (wechatEnabled){
				Logger.logDebug("WechatVerifyHome: check button enable! ");				
				actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechat_home_on));	
			}
			else {				
				actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechat_home_off));	
			}
			actionButton.setOnClickListener(new HomeEnableClickListener(this));
		}
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.wechat_activity_title);
		prefs = getSharedPreferences("_enable_wechat_verify", MODE_PRIVATE);
		// Read before addActionBarButton so the toggle starts with the stored on/off image.
		wechatEnabled = prefs.getBoolean("_is_verified", false);
		
		addActionBarButton();
		// getSharedPreferences returns the same instance for the same name, so verifiedFlag holds
		// the value read into wechatEnabled above.
		prefsCopy = getSharedPreferences("_enable_wechat_verify", MODE_PRIVATE);

		verifiedFlag = prefsCopy.getBoolean("_is_verified", false);
		if (verifiedFlag)
			if (actionButton != null){
				Logger.logDebug("WechatVerifyHome: Update enable Button");
				actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechat_home_on));
			}
		
		Intent intent = getIntent();
		// show dialog to add public name
		if (intent != null){
			// firstEnable with no WeChat id opens the public name dialog. firstEnable alone also
			// starts VerifyThreadRunnable on a plain thread, whether or not the dialog shows.
			boolean firstEnable = intent.getBooleanExtra("dialog", false);
			boolean hasWechatId = intent.getBooleanExtra("hasWechatId", false);
			if (firstEnable && !hasWechatId){
				Logger.logDebug("WechatVerifyHome: wechat need offer public id!");
				showEnableDialog();
			}
			
			if (firstEnable)
				new Thread(new VerifyThreadRunnable(this)).start();
		}				
		
		// The rows are looked up only here, after the dialog and thread start, and this must come
		// before bindListeners.
		verifyPageLayout = (LinearLayout)findViewById(R.id.wechat_verify_page_linear);
		alertPageLayout = (LinearLayout)findViewById(R.id.wechat_alert_page_linear);
		jumpPageLayout = (LinearLayout)findViewById(R.id.wechat_jump_page_linear);
		
		bindListeners();
	}
	
	protected void submitPublicName(String publicName){
		// In verbose debug mode nothing is sent. Otherwise WeChat mode is posted with execute()
		// and the name on the thread pool executor, so the two requests can reach the router in
		// either order.
		if (DebugFlags.isVerbose()){
			Logger.logDebug("WechatVerifyHome: is debug ui");
		}
		else {
			enableWechatMode();
			
			RequestSettings request = new RequestSettings(WechatVerifyHome.this);
			Logger.logDebug("WechatVerifyHome: sendWechatPublicId");
			try{
				request.setUri(RouterUrls.getWechatPublicNameUrl(false));
			}catch (URISyntaxException e){
				e.printStackTrace();
			}
			
			// URLEncoder.encode without a charset uses the platform default charset.
			request.putParam("wechat_publicName", URLEncoder.encode(publicName));
			SettingTask task = new SettingTask();
			
			task.setListener(new PublicNameCallback(this));
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);		
		}
	}
	
	/**
	 * Both buttons receive the dialog, so their listeners can dismiss it.
	 */
	protected void showNextDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();		
		
		window.setContentView(R.layout.widget_wechat_next_dlg);
		Button laterButton = (Button)window.findViewById(R.id.wechat_add_later_btn);
		Button finishButton = (Button)window.findViewById(R.id.wechat_add_finish_btn);
		
		finishButton.setOnClickListener(new AddFinishClickListener(this, dialog));
		laterButton.setOnClickListener(new CloseDialogOnClickListener(this, dialog));
	}
	
	protected void setWechatMode(boolean enableWechat){
		// Disabled before the request so repeated taps cannot start more mode changes;
		// ModeSaveCallback gets the result.
		actionButton.setEnabled(false);

		RequestSettings request = new RequestSettings(WechatVerifyHome.this);
		Logger.logDebug("WechatVerifyHome: sendWechatPublicId");
		try{
			request.setUri(RouterUrls.getAdModeUrl());
		}catch (URISyntaxException e){
			e.printStackTrace();
		}
		
		if (enableWechat){
			Logger.logDebug("WechatVerifyHome: wechat enable, WECHAT_MODE");
			request.putParam("intadmode", modeWechat);
		}
		else{
			Logger.logDebug("WechatVerifyHome: wechat disable, AD_MODE");
			request.putParam("intadmode", modeAd);
		}
		
		SettingTask task = new SettingTask();
		task.setListener(new ModeSaveCallback(this));
		task.execute(request);	
	}
}
