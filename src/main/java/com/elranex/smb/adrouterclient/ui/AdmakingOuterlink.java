/*
 * Lets the user type or receive a shared web link for an ad, and stores an accepted link in
 * AppGlobals. When ModuleRegistry.outerlinkFromHome is false, the screen only shows a dialog whose
 * confirm button dismisses it through DismissAndFinishListener. Otherwise it wires the
 * online-check text and the submit button. The bottom button validates with isLinkAccepted, stores
 * the link and then leaves through the base left-button handler. The left button asks about saving
 * only when the field holds text in URL format. Text shared from another app fills the field once
 * for each new intent.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.utils.StringUtils;

public class AdmakingOuterlink extends BottomButtonActivity {

	private final String tag = "AdmakingOuterlink: ";
	private TextView checkOnlineText;
	RichEditTextView urlEditText;
	private Button submitButton;
	/**
	 * Last intent read by handleSharedIntent, compared by reference in onResume.
	 */
	private Intent handledIntent;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_admaking_outerlink;
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.outer_link);
		checkOnlineText = (TextView) findViewById(R.id.check_url_online);
		urlEditText = (RichEditTextView) findViewById(R.id.outer_link_url_edit);
		submitButton = (Button)findViewById(R.id.outerlink_bottom_btn);
		
		// On this branch neither the online-check text nor the submit button gets a listener here.
		if(!ModuleRegistry.outerlinkFromHome) {
			Logger.logInfo(tag+"no login in");
			showShareInfoDialog();
			
		} else {
			bindCheckOnline();
			submitButton.setOnClickListener(new OuterlinkUrlSubmitListener(this));
		}
	}
   
	void showShareInfoDialog() {
		
	     AlertDialog shareInfoDialog = new AlertDialog.Builder(this).create();
			shareInfoDialog.show();
			Window window = shareInfoDialog.getWindow();
			window.setContentView(R.layout.widget_dlg_share_info);
			View confirmBtn = window
					.findViewById(R.id.share_confirm);
			confirmBtn.setOnClickListener(new DismissAndFinishListener(this, shareInfoDialog));
		}
	
	/**
	 * Check online
	 */
	private void bindCheckOnline() {
		checkOnlineText.setOnClickListener(new CheckOnlineListener(this));
	}
	
	/**
	 * Checks run in this order: empty, invalid link, then any '#' or '&'. A link that passes the
	 * format check is still refused if it contains either character. A refusal shows its toast.
	 */
	final boolean isLinkAccepted(String url) {
		// A null url is not handled here; handleSharedIntent checks for null before calling.
		if(url.equals("")) {
			Toast.makeText(this, R.string.g_empty_url, Toast.LENGTH_SHORT).show();
			
		} else if(!StringUtils.isValidOuterLink(url)) {
			Toast.makeText(this, R.string.g_error_outerlink, Toast.LENGTH_SHORT).show();
		
		} else if(url.contains("#") || url.contains("&")) {
			Toast.makeText(this, R.string.g_illegal_url, Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onBottomBtnClick(View v) {
		
		if(isLinkAccepted(urlEditText.getValue())) {
				
			Logger.logInfo(tag+"urlEditTextView: "+ urlEditText.getValue());
			
			AppGlobals.setOuterLink(urlEditText.getValue());
			// Calls the base handler directly, bypassing this class's onLeftButtonClick, so a
			// successful submit never triggers the save prompt.
			super.onLeftButtonClick(v);
		}
	}

	private void showSaveAlertDialog() {
		
		AlertDialog saveAlertDialog = new AlertDialog.Builder(this).create();
		saveAlertDialog.show();
		Window window = saveAlertDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_save_alert);
		
		View cancelBtn = window.findViewById(R.id.dlg_save_alert_no_btn);
		cancelBtn.setOnClickListener(new SaveOuterlinkConfirmListener(this, saveAlertDialog));
		
		View confirmBtn = window.findViewById(R.id.dlg_save_alert_yes_btn);
		confirmBtn.setOnClickListener(new RefreshOuterlinkClickListener(this, saveAlertDialog));
	}
	
	@Override
	public void onLeftButtonClick(View v) {
		
		// Empty text leaves at once, text not in URL format leaves without asking, and anything
		// else opens the save prompt. The format test here is isUrlFormat, not the
		// isValidOuterLink check used on submit.
		if(urlEditText.getValue().equals("")) {
			super.onLeftButtonClick(v);
	
		} else if(!StringUtils.isUrlFormat(urlEditText.getValue())) {
			super.onLeftButtonClick(v);
		
		} else {
			showSaveAlertDialog();
		}
	}
	
	/**
	 * Get text shared from other apps
	 */
	private void handleSharedIntent() {
		
		Intent intent = getIntent();
		String sharedType;
		if(intent == null) {
			Logger.logInfo(tag+"rxSharedMsg null intent");
			
		} else {
			// getType is null when the intent carries no MIME type; only typed intents are read as
			// shared text.
			sharedType = intent.getType();
			Logger.logInfo(tag+"shared info: " + sharedType);
			
			if(sharedType != null) {
				String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				// The field shows the shared text even when it is refused below, so the user can
				// edit it.
				urlEditText.setValue(sharedText);
				Logger.logInfo(tag+"sharedText: "+ sharedText);
				// Only a link that passes the submit checks is stored.
				if (sharedText != null && isLinkAccepted(sharedText)) {
					AppGlobals.setOuterLink(sharedText);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logInfo(tag+"onResume");
		// Only a new intent is handled, so the shared text does not overwrite the user's edits each
		// time the screen returns.
		if (getIntent() != handledIntent) {
			handledIntent = getIntent();
			handleSharedIntent();
		}
	}
}
