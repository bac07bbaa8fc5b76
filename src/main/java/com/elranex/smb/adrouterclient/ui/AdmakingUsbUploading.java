/*
 * Sends the name of an image file to the router, to be placed on an ad page. initData takes the
 * target page from the intent extra "pageIndex" and binds the upload button and the file-name
 * filter. A bottom-button press closes the keyboard and validates the name. It then opens an
 * upload dialog with a progress bar, starts an "Edit" request through SettingTask, and sends an
 * empty message to the handler. The request's result goes to UsbUploadResultCallback. The success,
 * failure, looking-file-failed and check-failed dialogs give their buttons listener objects built
 * with this activity. deletePage sends a "Del" request for a page, with its result going to
 * AdDeleteResultCallback.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class AdmakingUsbUploading extends BottomButtonActivity {
	
	private final String tag = "AdmakingUsbUploading: ";
	RichEditTextView fileNameEdit;
	private Button uploadButton;
	/**
	 * Points at the bar inside the current upload dialog; replaced each time onBottomBtnClick
	 * opens a new dialog.
	 */
	ProgressBar uploadProgress;
	AlertDialog uploadDialog;
	/**
	 * Zero-based tab index; uploadFile sends it plus one, so tab 2 goes out as "3".
	 */
	int pageIndex = 0;
	int fakeProgress = 5;
	boolean resultReported = true;
	boolean showSuccessFlag = true; //if is allowed to show upload success info
	String fileCode = ""; 
	
	@SuppressLint("NewApi")
	void uploadFile(AlertDialog uploadDialog) {
		
		RequestSettings uploadSettings = new RequestSettings(this);
		try {
			// If the URL cannot be parsed, the trace is printed and the request is still built and
			// sent.
			uploadSettings.setUri(RouterUrls.getAdvertiseEditUrl());
			Logger.logInfo(tag+"URL: "  + RouterUrls.getAdvertiseEditUrl());
			
		} catch (URISyntaxException e) {
			
			e.printStackTrace();
		}

		uploadSettings.putParam("option", "Edit");
		uploadSettings.putParam("intfromtype", "3");
		uploadSettings.putParam("intenable", "1");
		uploadSettings.putParam("name", fileNameEdit.getValue());
		uploadSettings.putParam("select", (pageIndex + 1) + "");
		// The request carries a file name rather than a link, so url is sent empty.
		uploadSettings.putParam("url", "");
		uploadSettings.putParam("intoccupy", "1");
		     
		SettingTask st = new SettingTask();
		st.setListener(new UsbUploadResultCallback(this, uploadDialog));
		
		Logger.logInfo(tag+"before execute");
		// THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of queuing on
		// the serial default. executeOnExecutor needs API 11, hence the NewApi suppression.
		st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadSettings);
		
	}
	
	
	/**
	 * Logs each parameter as "key: value", in the map's own iteration order.
	 */
	void logParams(Map<String,String> paramMap) {
		
		String key;
		for(Iterator<String> iterKey = paramMap.keySet().iterator(); iterKey.hasNext();) {
			
			key = iterKey.next();
			Logger.logInfo(key + ": " + paramMap.get(key));
		}
	}
	
	final boolean isNotImageFile() {
		// Locale.ROOT keeps lowercasing independent of the device language, so "A.JPG" always
		// becomes "a.jpg".
		String fileName = fileNameEdit.getValue().toLowerCase(Locale.ROOT);
		// The name must end in the extension, in any case: "a.Jpg" is accepted, "x.png.txt" refused.
		return !fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg") && !fileName.endsWith(".png");
	}
	
	final void showUploadSuccessDialog() {
		
		// When showSuccessFlag is false nothing is shown, so a finished upload ends silently.
		if(!this.showSuccessFlag) {
			Logger.logInfo(tag+"showSuccessDlg no need to show success");
			
		} else {
			AlertDialog uploadSuccessDialog = new AlertDialog.Builder(this).create();
			uploadSuccessDialog.show();
			Window window = uploadSuccessDialog.getWindow();
			window.setContentView(R.layout.widget_dlg_usb_uploading_finished);
			Button okBtn = (Button)window.findViewById(R.id.usb_uploading_success);
			okBtn.setOnClickListener(new AdmakingLeftButtonClickListener(this, uploadSuccessDialog));
		}
	}
	
	final void showUploadFailedDialog() {
		
		final AlertDialog uploadFailedDialog = new AlertDialog.Builder(this).create();
		uploadFailedDialog.show();
		Window window = uploadFailedDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_usb_uploading_failed);
		Button cancelBtn = (Button)window.findViewById(R.id.usb_uploading_failed_cancel);
		cancelBtn.setOnClickListener(new AdmakingDismissOnlyListener(this, uploadFailedDialog));
		Button retryBtn = (Button)window.findViewById(R.id.usb_uploading_failed_retry);
		retryBtn.setOnClickListener(new AdmakingBottomClickListener(this, uploadFailedDialog));
	}
	
	final void showLookingFileFailedDialog() {
		
		AlertDialog lookingFileFailedDialog = new AlertDialog.Builder(this).create();
		lookingFileFailedDialog.show();
		Window window = lookingFileFailedDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_usb_lookingfile_failed);
		Button cancelBtn = (Button)window.findViewById(R.id.usb_looking_file_failed_cancel);
		cancelBtn.setOnClickListener(new AdmakingCloseClickListener(this, lookingFileFailedDialog));
		
		Button retryBtn = (Button)window.findViewById(R.id.usb_looking_file_failed_retry);
		retryBtn.setOnClickListener(new AdmakingConfirmClickListener(this, lookingFileFailedDialog));
	} 
	
	final void showCheckFailedDialog() {
		
		AlertDialog checkFailedDialog = new AlertDialog.Builder(this).create();
		checkFailedDialog.show();
		Window window = checkFailedDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_usb_check_failed);
		Button cancelBtn = (Button)window.findViewById(R.id.usb_check_failed_cancel_btn);
		cancelBtn.setOnClickListener(new AdmakingDismissClickListener(this, checkFailedDialog));
		
		Button retryBtn = (Button)window.findViewById(R.id.usb_check_failed_retry_btn);
		retryBtn.setOnClickListener(new AdmakingSubmitClickListener(this, checkFailedDialog));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_admaking_usbuploading;
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.usb_upload_title);
		uploadButton = (Button)findViewById(R.id.usbuploading_bottom_btn);
		uploadButton.setOnClickListener(new UsbUploadClickListener(this));
		
		//get cur tab index
		Intent intent = getIntent();
		if(intent != null) {
			// Defaults to 0 when the extra is missing.
			pageIndex = intent.getIntExtra("pageIndex", 0);
			Logger.logInfo(tag+"pageIndex: " + pageIndex);
			
		} else {
			Logger.logInfo(tag+"intent null");
		}
		Logger.logInfo(tag+"init");
		fileNameEdit = (RichEditTextView)findViewById(R.id.usb_uploading_filename);
		fileNameEdit.setFilter(new UsbFileNameValidator(this));
	}
	

	/**
	 * Created at construction, before initData and before any upload sends it a message.
	 */
	final Handler handler = new AdmakingUsbUploadHandler(this);
	
	/**
     * Delete the ad page on the router
     * @param position - current page id
     */
	  @SuppressLint("NewApi")
	  protected void deletePage(int position) {
		  
			Logger.logInfo(tag+"delete clicked, curPageIndex: " + position);
			RequestSettings delRs = new RequestSettings(this);
			try {
				// Any exception from setUri is printed and the delete request still goes out.
				delRs.setUri(RouterUrls.getAdvertiseEditUrl());
			}  catch(Exception e) {
				e.printStackTrace();	
			}
			
			delRs.putParam("Option", "Del");
			// position is sent as given, with no +1 as in uploadFile.
			delRs.putParam("select", position + "");
			SettingTask st = new SettingTask();
			st.setListener(new AdDeleteResultCallback(this));

			st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, delRs);
	  }
	  
	  @Override
	  public void onBottomBtnClick(View v) {
		  
		  	Logger.logInfo(tag+"onBottomBtnClick");
		  	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the soft keyboard with the clicked view's window token before any check runs.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			if(fileNameEdit.getValue().equals("")) {
				Toast.makeText(this, R.string.empty_filename_error, Toast.LENGTH_SHORT).show();
				
			} else if (fileNameEdit.getValue().length() > 64) {
				Toast.makeText(this, R.string.too_long_filename_error, Toast.LENGTH_SHORT).show();
			} else {
				
				Logger.logInfo(tag+ "lastIndexof dot: " + fileNameEdit.getValue().lastIndexOf("."));
				
				// Refuses only a name whose last dot is its first character, such as ".png".
				// "a.b.png" has its last dot at 3 and passes. "photo" has none (-1) and is then
				// refused by isNotImageFile.
				if(fileNameEdit.getValue().lastIndexOf(".") == 0) {
					Toast.makeText(this, R.string.illeagal_usb_file_name, Toast.LENGTH_SHORT).show();
					//illegal file name
				} else if(isNotImageFile()) {
					Toast.makeText(this, R.string.usb_png_jpg, Toast.LENGTH_SHORT).show();
				} else {
					
					// Stored in the field, replacing any earlier upload dialog, so other code can
					// reach the current one.
					uploadDialog = new AlertDialog.Builder(this).create();
					uploadDialog.show();
					Window window = uploadDialog.getWindow();
					window.setContentView(R.layout.widget_dlg_usb_uploading);
					uploadProgress = (ProgressBar)window.findViewById(R.id.usb_uploading_progressbar);
					Button cancelBtn = (Button)window.findViewById(R.id.usb_uploading_cancel);
					cancelBtn.setOnClickListener(new UsbUploadCancelListener(this));
					Logger.logInfo(tag+"before snd msg");
					
					// The request is started first, and then the handler gets an empty message
					// with what = 10.
					uploadFile(uploadDialog);
					handler.sendEmptyMessage(10);
				}
			}
	  }
}
