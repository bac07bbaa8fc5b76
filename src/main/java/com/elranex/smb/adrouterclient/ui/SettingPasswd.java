/*
 * Password change screen: the user enters the old password, a new one and its confirmation, and on
 * submit the input is checked locally before a SettingTask sends hashed old and new passwords to
 * the system settings URL. ModifyPasswdCallback is given the plain new password along with the
 * task. The bottom button and progress bar are toggled directly here rather than through the base
 * class.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.utils.CryptoUtils;

public class SettingPasswd extends BottomButtonActivity {
	RichEditTextView oldPasswdInput = null;
	RichEditTextView newPasswdInput = null;
	RichEditTextView confirmPasswdInput = null;
	Context context = this;
	private Button bottomButton4;
	private final String logTag9 = "SettingPasswd: ";
	private ProgressBar progressBar;

	/**
	 * Left-aligns and vertically centres each input's text, with a left padding from
	 * rich_edit_padding truncated to whole pixels, so 12.75 becomes 12.
	 */
	private void alignInputs() {
		oldPasswdInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		oldPasswdInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		newPasswdInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		newPasswdInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		confirmPasswdInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		confirmPasswdInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.modify_pwd);
		oldPasswdInput = (RichEditTextView) findViewById(R.id.old_passwd);
		newPasswdInput = (RichEditTextView) findViewById(R.id.new_passwd);
		confirmPasswdInput = (RichEditTextView) findViewById(R.id.new_passwd_2);
		bottomButton4 = (Button) findViewById(R.id.settingpasswd_bottom_btn);
		progressBar = (ProgressBar) findViewById(R.id.setting_passwd_sync_progress_bar);
		// Only the confirmation field is given a filter here; all three fields are checked with
		// isValid on submit.
		confirmPasswdInput.setFilter(new OldPasswdValidator(this));
		alignInputs();
		bottomButton4.setOnClickListener(new ModifyPasswdClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_passwd;
	}

	@Override
	public void disableBottomButton() {
		Logger.logInfo(logTag9 + "disable bottom btn");
		progressBar.setVisibility(View.VISIBLE);
		// Overrides without calling super, so only bottomButton4 and the progress bar change.
		bottomButton4.setEnabled(false);
	}

	@Override
	public void enableBottomButton() {
		Logger.logInfo(logTag9 + "enable bottom btn");
		progressBar.setVisibility(View.GONE);
		bottomButton4.setEnabled(true);
	}

	@Override
	public void onBottomBtnClick(View v) {
		// Checks run in order: the old password against the one held in the router state, then
		// isValid on all three fields, then new against confirmation; the first failure shows a
		// toast and nothing is sent.
		RequestSettings requstedPara = new RequestSettings(context);
		String newPasswd = newPasswdInput.getValue();
		String confirmPasswd = confirmPasswdInput.getValue();
		// A plain string comparison with the stored password, done before any hashing.
		if (!RouterUrls.getRouterState().getPassword().equals(oldPasswdInput.getValue())) {
			Logger.logInfo(logTag9 + "old passwd error! ");
			Toast.makeText(SettingPasswd.this, R.string.old_passwd_error, Toast.LENGTH_SHORT).show();
		} else if (!newPasswdInput.isValid() || !confirmPasswdInput.isValid()
				|| !oldPasswdInput.isValid()) {
			Toast.makeText(SettingPasswd.this, R.string.g_illegal_passwd, Toast.LENGTH_SHORT).show();
		} else {
			if (!newPasswd.equals(confirmPasswd)) {
				Toast.makeText(SettingPasswd.this, R.string.pre_firstlogin_diffpasswd,
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				requstedPara.setUri(RouterUrls.getSystemSettingUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			SettingTask modifyPasswdFlow = new SettingTask();
			modifyPasswdFlow.setListener(new ModifyPasswdCallback(this, newPasswd));
			// Both passwords are sent as upper-cased CryptoUtils.hash results; the confirmation
			// value is not sent.
			requstedPara.putParam("oldPasswd", CryptoUtils.hash(oldPasswdInput.getValue())
					.toUpperCase());
			requstedPara.putParam("newPasswd", CryptoUtils.hash(newPasswdInput.getValue())
					.toUpperCase());
			modifyPasswdFlow.execute(requstedPara);
		}
	}

}
