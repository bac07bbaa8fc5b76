/*
 * Coordinates the app's self-update as a lazily created singleton. startUpdate stores the context
 * and update config, reads the installed version and starts a thread running the shared
 * DownloadTask. That task writes paths, sizes and progress into the package-private fields and
 * calls back into dismissDownloadingDlg and installApk, so context and updateInfo must be set
 * before the thread starts.
 */
package com.elranex.smb.adrouterclient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.About;
import com.elranex.smb.adrouterclient.ui.PreLogin;

import java.io.File;

public class UpdateManager
{
	private Context context;
	
	private int versionCode;
	private String versionName;
	private String description;
	
	private final String logTag = "UpdateManager: ";
	
	private Thread downloadThread;
	/**
	 * Polled by DownloadTask after each chunk; getInstance resets it to false on every call.
	 */
	boolean cancelled;
	
	
	String downloadUrl="";
	String saveDir = "";
	String apkPath= "";
	String tmpPath="";
	
	//download
	int progress;
	String totalSize;
	String downloadedSize;

	
	ConnectionConfig updateInfo;
	
	static private UpdateManager instance;
	
	/**
	 * Any caller that fetches the instance also clears a pending cancellation.
	 */
	static public UpdateManager getInstance()
	{
		if (instance == null)
		{
			instance = new UpdateManager();
		}
		
		instance.cancelled = false;
		
		return instance;
	}
	
	/**
	 * When the package lookup fails, the earlier version values stay unchanged.
	 */
	private void loadVersionInfo()
	{
		PackageInfo packageInfo;
		
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * Empty strings let DownloadTask's empty-path check stop the download when storage was never
	 * mounted.
	 */
	public UpdateManager()
	{
		description="";
		downloadUrl="";
		saveDir = "";
		apkPath= "";
		tmpPath="";
		versionName = "";
		
		downloadTask = new DownloadTask(this);
	}

	private Runnable downloadTask;
	
	/**
	 * Each call starts a new thread that runs the same task object.
	 */
	private void startDownload()
	{
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}


	/**
	 * Returns silently when the package file is missing; FLAG_ACTIVITY_NEW_TASK allows the start
	 * from a context that is not an activity.
	 */
	final void installApk()
	{
		File file = new File(apkPath);
		
		if (!file.exists())
			return;
		
		Logger.logInfo(logTag + "installApk" );
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.setDataAndType(Uri.parse("file://" + file.toString()),"application/vnd.android.package-archive"); 
		context.startActivity(intent); 
	}
	
	/**
	 * A null config shows a short toast and starts no download.
	 */
	public  void startUpdate(ConnectionConfig updateConfig, Context context)
	{
		this.context = context;
		this.updateInfo = updateConfig;
		
		loadVersionInfo();
		
		if (updateInfo != null)
		{
			downloadUrl = updateInfo.getDownloadUrl();
			description = updateInfo.getUpdateLog();
			
			startDownload();
		}
		else
		{
			Toast.makeText(this.context, R.string.g_cancel, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Chooses the screen by a substring of the context's class name; other contexts get no
	 * dismissal.
	 */
	protected void dismissDownloadingDlg() {
		Logger.logInfo(logTag + "In dismissDownloadingDlg");
		Logger.logInfo(logTag + context.getClass().getName());
		
		if (context.getClass().getName().contains("PreLogin"))
		{
			Logger.logInfo(logTag + "PreLogin dismis Dlg");
			((PreLogin)context).dismissDownloadingDialog();
		}
		else if (context.getClass().getName().contains("About"))
		{
			Logger.logInfo(logTag + "About dismis Dlg");
			((About)context).dismissDownloadingDialog();
		}

	}
}
