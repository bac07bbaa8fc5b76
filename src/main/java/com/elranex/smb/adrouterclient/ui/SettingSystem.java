/*
 * System settings menu with four rows for changing the password, the about page, logout and
 * reboot, each wired to its own click listener and its own touch listener. Logout and reboot each
 * confirm through a dialog with a custom layout, whose cancel and confirm buttons get listeners
 * that are handed the dialog.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View.OnClickListener;
import android.view.Window;

import com.elranex.smb.adrouterclient.R;

public class SettingSystem extends BottomButtonActivity{
	Context context = this;
	private final String logTag10 = "SettingSystem: ";

	/**
	 * One click listener variable is reused for each row; every row also gets a separate
	 * SystemTouchListener instance.
	 */
	private void bindMenuClicks() {
		OnClickListener clickListener = null;
		clickListener = new SettingPasswdClickListener(this);
		findViewById(R.id.modpasswdtitle).setOnClickListener(clickListener);
		clickListener = new AboutClickListener(this);
		findViewById(R.id.abouttitle).setOnClickListener(clickListener);
		clickListener = new SystemMenuFirstClickListener(this);
		findViewById(R.id.logouttitle).setOnClickListener(clickListener);
		clickListener = new SystemMenuSecondClickListener(this);
		findViewById(R.id.reboottitle).setOnClickListener(clickListener);
		findViewById(R.id.modpasswdtitle).setOnTouchListener(new SystemTouchListener(this));
		findViewById(R.id.abouttitle).setOnTouchListener(new SystemTouchListener(this));
		findViewById(R.id.logouttitle).setOnTouchListener(new SystemTouchListener(this));
		findViewById(R.id.reboottitle).setOnTouchListener(new SystemTouchListener(this));
	}

	final void showLogoutDialog(){
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier; the buttons are then found in the
		// window.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window windowLogout = dialog.getWindow();
		windowLogout.setContentView(R.layout.widget_logout_dlg);
		windowLogout.findViewById(R.id.logout_cancel_btn).setOnClickListener(
		        new LogoutCancelClickListener( this,dialog));
		windowLogout.findViewById(R.id.logout_confirm_btn).setOnClickListener(
		        new LogoutConfirmClickListener(this,dialog));
	};
	
	/**
	 * Same sequence as showLogoutDialog with the reboot layout and listeners.
	 */
	final void showRebootDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window windowReboot = dialog.getWindow();
		windowReboot.setContentView(R.layout.widget_dlg_reboot);
		windowReboot.findViewById(R.id.reboot_cancel_btn).setOnClickListener(
		        new RebootCancelClickListener(this,dialog));
		windowReboot.findViewById(R.id.reboot_confirm_btn).setOnClickListener(
		        new RebootConfirmClickListener(this,dialog));
	};

	@Override
	protected void initData() {
		setTitleRes(R.string.system_setting);
		bindMenuClicks();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_system;
	}

}
