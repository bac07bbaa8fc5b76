/*
 * Shows the app's installed version name and offers an update check from the About screen.
 * initData reads the version name and code from the package manager, then makes the update row
 * start a check on its own thread. The window-building methods create the update dialog, the
 * no-new-version dialog and the downloading dialog. Each window is shown first and then given its
 * custom layout. The update dialog fills its log text from updateInfo. Only the downloading dialog
 * is kept in a field, so that dismissDownloadingDialog can close it later.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.utils.ConnectionConfig;

import org.json.JSONObject;

public class About extends BottomButtonActivity {
	
	private final String tag = "About: ";
	/**
	 * Four distinct int codes, 1 to 4, one for each outcome of an update check.
	 */
	private final int resultOk = 1;
	private final int resultNoNew = 2;
	private final int resultDownloading = 3;
	private final int resultError = 4;
	
	private TextView versionText;
	private ProgressBar versionProgress;
	private LinearLayout updateLinear;
	String packageName;
	JSONObject versionInfo;
	private boolean isUpdating = false;

	private AlertDialog updateDialog = null;
	private AlertDialog downloadingDialog;
	/**
	 * Stays 0 if the package lookup in loadVersionInfo fails.
	 */
	int versionCode = 0;
	/**
	 * showUpdateDialog reads the update log from this object, so it must be filled before that
	 * dialog opens.
	 */
	ConnectionConfig updateInfo = new ConnectionConfig();

	@Override
	protected void initData() {
		
		setTitleRes(R.string.g_about);
		versionText = (TextView) findViewById(R.id.version);
		versionProgress = (ProgressBar) findViewById(R.id.update_version_prg);
		// Must run after versionText is found, because loadVersionInfo writes the version name
		// into it.
		loadVersionInfo();
		
		updateLinear = (LinearLayout) findViewById(R.id.update_linear);
		updateLinear.setOnClickListener(new CheckUpdateClickListener(this));
	}
	
	/**
	 * Handler
	 */
	Handler handler = new AboutHandler(this);
	
	/**
	 * Check update thread
	 * can check if is latest new version
	 */
	final void startUpdateCheck() {
		
		// The check runs off the UI thread, and each call starts a new thread.
		Thread checkThread = new Thread(new CheckUpdateTask(this));
		checkThread.start();
	}

	/**
	 * Get current version info, from file
	 */
	private void loadVersionInfo() {

		PackageManager packageManager = null;
		PackageInfo packageInfo = null;
		Context context = null;
		try {
			// Uses the application context from the AdrApplication singleton rather than this
			// activity.
			context = AdrApplication.getInstance().getApplicationContext();
			packageName = context.getPackageName();
			packageManager = context.getPackageManager();
			// Flags 0 asks for no extra package details; only versionName and versionCode are
			// read.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			Logger.logInfo(tag+"curVersionName: " + packageInfo.versionName);
			Logger.logInfo(tag+"curVersionCode: " + packageInfo.versionCode);
			// Concatenating with "" turns a null versionName into the text "null" instead of
			// passing null to setText.
			versionText.setText(packageInfo.versionName + "");
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure, versionText keeps its layout text and versionCode stays 0.
			e.printStackTrace(System.err);
		}
	}


	/**
	 * Show updating dialog
	 * user choose to update or cancel
	 */
	final void showUpdateDialog() {
		
		// This local shadows the field of the same name, so the field is left as it was.
		AlertDialog updateDialog = new AlertDialog.Builder(this).create();
		// show() comes first so the window exists; setContentView then replaces the standard alert
		// layout with the custom one.
		updateDialog.show();
		Window window = updateDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_update_new_version);
		TextView updateLogTxt = (TextView) window.findViewById(R.id.update_log);
	
		String updateLog = updateInfo.getUpdateLog();
		updateLogTxt.setText(updateLog);
		Button closeBtn = (Button) window.findViewById(R.id.update_cancel_btn);
		closeBtn.setOnClickListener(new AboutDismissListener(this, updateDialog));

		Button confirmBtn = (Button) window.findViewById(R.id.update_confirm_btn);
		confirmBtn.setOnClickListener(new AboutUpdateListener(this, updateDialog));
	}
	
	
	/**
	 * Show no new version dialog
	 */
	protected void showNoNewVersionDialog() {

		AlertDialog noNewVersionDialog = new AlertDialog.Builder(this).create();
		noNewVersionDialog.show();
		Window window = noNewVersionDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_update_no_new_version);
		Button closeBtn = (Button) window.findViewById(R.id.about_confirm);
		closeBtn.setOnClickListener(new AboutDismissClickListener(this, noNewVersionDialog));

	} 
	
	
	/** 
	 * Show downloading dialog, downloading app
	 */
	protected void showDownloadingDialog() {

		// Kept in the field so dismissDownloadingDialog can reach it later.
		downloadingDialog = new AlertDialog.Builder(this).create();
		downloadingDialog.show();
		Window window = downloadingDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_downloading);
	} 
	

	
	/**
	 * Close downloading dialog
	 */
	public void dismissDownloadingDialog(){
		
		// Null until showDownloadingDialog has run at least once.
		if(downloadingDialog == null) {
			Logger.logInfo(tag+"downloadingDlg null");
		} else {
			downloadingDialog.dismiss();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}
}
