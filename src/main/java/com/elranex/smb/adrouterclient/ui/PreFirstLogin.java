/*
 * Collects a new password on first login and starts the password change. Both fields must pass
 * isValid (the confirm field carries a FirstLoginPasswordValidator), and neither may contain
 * Chinese characters or be empty. When they pass, the button is disabled with the progress bar
 * shown and the password is stored in the router state. A LoginTask then runs the change-password
 * and login-with-new-password commands, with FirstLoginCallback as listener. goToWanSetting picks
 * the next screen from the WAN link state.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.LoginTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.utils.StringUtils;

public class PreFirstLogin extends BottomButtonActivity {
	RichEditTextView passwordView = null;
	private RichEditTextView passwordConfirmView = null;
	private LoginTask passwordChangeTask;
	private ProgressBar progressBar;
	private final String logTag4 = "PreFirstLogin: ";

	@Override
	protected void initData() {
		setBottomButtonText(R.string.g_next);
		Logger.logInfo(logTag4 + "init");

		passwordView = (RichEditTextView) findViewById(R.id.pre_firstlogin_passwd);
		passwordConfirmView = (RichEditTextView) findViewById(R.id.pre_firstlogin_passwd2);
		progressBar = (ProgressBar) findViewById(R.id.pre_firstlogin_sync_progress_bar);
		
	    passwordConfirmView.setFilter(new FirstLoginPasswordValidator(this));
	    
	    // The inner views of both fields are aligned left and vertically centred, with
	    // rich_edit_padding as left padding only.
	    passwordView.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	    passwordView.getContentView().setPadding((int)getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
	    passwordConfirmView.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	    passwordConfirmView.getContentView().setPadding((int)getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_firstlogin;
	}

	/**
	 * Remote access is switched on in router state before the WAN setting screen starts. When the
	 * router reported the WAN port unlinked, PreWanDown opens instead.
	 */
	protected void goToWanSetting() {
		RouterUrls.getRouterState().setRemoteAccess(true);
		Intent i = new Intent(PreFirstLogin.this, RouterUrls.getRouterState().isWanLinked() ? PreWanSetting.class : PreWanDown.class);
		startActivity(i);
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		View actionbar = findViewById(R.id.widget_actionbar);
		// INVISIBLE hides the action bar while keeping its space in the layout, unlike GONE.
		actionbar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void disableBottomButton() {
		// Ties the progress bar to the button state, so any caller that disables the button also
		// shows progress; progressBar must already be bound by initData.
		progressBar.setVisibility(View.VISIBLE);
		super.disableBottomButton();
	}
	
	@Override
	public void enableBottomButton() {
		progressBar.setVisibility(View.GONE);
		super.enableBottomButton();
	}
	
	@Override
	public void onBottomBtnClick(View v) {

		// If either field fails isValid, nothing happens and no message appears; the Chinese check
		// runs before the empty check, so an empty field beside one holding Chinese reports the
		// Chinese error.
		if (passwordView.isValid() && passwordConfirmView.isValid()) {
			if(StringUtils.containsChinese(passwordView.getValue()) || StringUtils.containsChinese(passwordConfirmView.getValue())){
				Toast.makeText(PreFirstLogin.this, R.string.g_chinese_not_allowed, Toast.LENGTH_SHORT).show();
			} else if (passwordView.getValue().equals("")
					|| passwordConfirmView.getValue().equals("")) {
				Toast.makeText(this, R.string.empty_passwd_error,
						Toast.LENGTH_SHORT).show();
			} else {
				disableBottomButton();
				passwordChangeTask = new LoginTask();
				passwordChangeTask.setListener(new FirstLoginCallback(this));
				Logger.logInfo(logTag4
						+ "before FirstLoginService.execute");
				String password = passwordView.getValue();
				// The password is written to the shared router state before execute, so it is
				// already in place when the task starts.
				RouterUrls.getRouterState().setPassword(password);
				passwordChangeTask.execute("_CHANGE_PASSWD", "_LOGIN_NEWPASSWD");
			}
		}
	}
}
