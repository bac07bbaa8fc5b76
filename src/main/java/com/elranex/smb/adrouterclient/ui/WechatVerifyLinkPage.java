/*
 * Shows the router's WeChat verification link and lets the user enter a URL tail and copy the
 * link. On setup it looks up its views and binds the text watcher, copy, layout and
 * keyboard-hiding listeners. It then GETs the verify link, with VerifyLinkCallback handling the
 * answer. submitAuthToken posts a token back to the same URL, and onResume allows typing in the
 * tail field only while the router state says WeChat is verified.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

import java.net.URISyntaxException;

public class WechatVerifyLinkPage extends BottomButtonActivity{
	
	private Button copyButton;

	EditText urlTailInput;
	TextView inputAlertText;
	String linkUrl;
	private final String initialUrl = "";
	private LinearLayout alertInfoLayout;
	private TextView directUrlText;
	final String authBaseUrl = "http://weixin.router.example:8080/wechat_auth.htm?";
	
	private final String logTag = "WechatVerifyPage: ";
	private boolean wechatVerified = false;
	LinearLayout verifyIdLayout;
	
	/**
	 * The same URL serves both this GET and the token post in submitAuthToken. A bad URL is only
	 * printed and the task still runs.
	 */
	private void fetchVerifyLink(){
		RequestSettings request = new RequestSettings(this);
		try{
			String urlPath = RouterUrls.getWechatVerifyLinkUrl();
			Logger.logDebug(logTag + "wechat verifyLink url: " + urlPath);
			request.setUri(urlPath);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		request.setMethod(HttpMethod.GET);
		
		SettingTask task = new SettingTask();
		task.setListener(new VerifyLinkCallback(this));
		task.execute(request);
	}
	
	/**
	 * Every view used here must already be found, so initData calls this after its lookups.
	 */
	private void bindListeners(){
		urlTailInput.addTextChangedListener(new UrlTextWatcher(this));
		copyButton.setOnClickListener(new CopyButtonClickListener(this));
        // The global layout listener fires on every layout pass of the view tree, not just once.
        verifyIdLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        alertInfoLayout.setOnClickListener(new HideKeyboardListener2(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wechat_verify_link;
	}

	@Override
	protected void initData() {		
		setTitleRes(R.string.wechat_verify_link);

		urlTailInput = (EditText)findViewById(R.id.wechat_linkpage_url_tail);
		copyButton = (Button)findViewById(R.id.wechat_link_cpy_btn);
		alertInfoLayout = (LinearLayout)findViewById(R.id.wechat_verify_link_alertinfo_linear);
		inputAlertText = (TextView)findViewById(R.id.wechat_link_verify_input_alert_info);
		verifyIdLayout = (LinearLayout)findViewById(R.id.wechat_verifypage_id);
		directUrlText = (TextView)findViewById(R.id.wechat_link_direct_url);
		// The string resource is wrapped in <u> tags and parsed with Html.fromHtml so it is drawn
		// underlined.
		directUrlText.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.wechat_add_url_info) + "</u>"));
		bindListeners();	
		
		fetchVerifyLink();
		
		directUrlText.setOnClickListener(new DirectUrlClickListener(this));
	}
	
	protected void submitAuthToken(String token){
		// In verbose debug mode the token is not sent; otherwise it goes as "wechat_authToken"
		// with AuthTokenCallback.
		if (DebugFlags.isVerbose()){
			Logger.logDebug(logTag + "is debug ui");
		}
		else
		{
			RequestSettings request = new RequestSettings(WechatVerifyLinkPage.this);
			try{
				request.setUri(RouterUrls.getWechatVerifyLinkUrl());
			}catch (URISyntaxException e){
				e.printStackTrace();
			}
			
			request.putParam("wechat_authToken", token);
			SettingTask task = new SettingTask();
			
			task.setListener(new AuthTokenCallback(this));
			task.execute(request);
		}
	}
	
	protected void showLinkChangedAlert(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();		
		
		window.setContentView(R.layout.widget_wechat_link_changed_alert);
		Button changedbutton = (Button)window.findViewById(R.id.wechat_verify_link_changed_btn);
		
		// The dialog's only button closes it.
		changedbutton.setOnClickListener(new CloseDialogOnClickListener(this, dialog));
	}
	
	boolean linkCopied = false;
	boolean linkValid = false;
	
	@Override
	protected void onResume() {	
		// Needs urlTailInput from initData. The check repeats on each resume, so a verified flag
		// changed in WechatVerifyHome takes effect on return.
		super.onResume();
		wechatVerified = RouterUrls.getRouterState().isWechatVerified();
		
		if (!wechatVerified){
			urlTailInput.setEnabled(false);
		}
		else {
			urlTailInput.setEnabled(true);
		}
	}
}
