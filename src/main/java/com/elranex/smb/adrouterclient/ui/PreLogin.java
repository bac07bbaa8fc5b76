/*
 * Runs the pre-login screen. It restores an optionally remembered password, checks the entered
 * password and starts a LoginTask, and redirectMainPage saves the remember-password choice and
 * moves to HomeAdWorker. Advertisement data is fetched with a GET request through SettingTask,
 * parsed into AppGlobals' module list by handleAdInfoList, and turned by handleAdContent into
 * DialogConfig entries stored in AppGlobals. Router state in RouterUrls, AppGlobals flags and
 * ModuleRegistry's update flag are shared with other screens. The listener and callback objects
 * created here receive this activity as their argument.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.LoginTask;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreLogin extends BaseActivity {
    /**
     * Prefix for most log messages written by this class; handleAdInfoList's exception logs use a
     * different prefix.
     */
    private final String logTag = "PreLogin: ";
    private RichEditTextView passwordEdit;
    Button loginButton;
    private TextView forgetPasswdView;
    TextView forgetPasswdInfo1;
    TextView forgetPasswdInfo2;
    private ImageView logoImage;
    private SharedPreferences loginPrefs;
    /**
     * Set when the activity is constructed and refers to the activity itself; getAdInfoList passes
     * it to RequestSettings.
     */
    private Context context = this;
    private CheckBox rememberPasswdCheck = null;
    /**
     * Stays null until showDownloadingDialog runs, and dismissDownloadingDialog checks for that
     * case.
     */
    private AlertDialog downloadingDialog;
    
    @Override
    protected void initData() {
        // The layout must be set and every view looked up before the helper calls below, because
        // each of them dereferences these fields.
        setContentView(R.layout.activity_pre_login);

        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.passwordEdit = (RichEditTextView) findViewById(R.id.edit_password);
        this.rememberPasswdCheck = (CheckBox) findViewById(R.id.login_remember_passwd);
        this.forgetPasswdView = (TextView) findViewById(R.id.login_forget_passwd);
        this.forgetPasswdInfo1 = (TextView) findViewById(R.id.forget_passwd_info_1);
        this.forgetPasswdInfo2 = (TextView) findViewById(R.id.forget_passwd_info_2);
        this.logoImage = (ImageView) findViewById(R.id.prelogin_logo);

        alignEditLeft();
        initRememberPasswd();
        bindClickListeners();

        RouterUrls.getRouterState().setActive(true);
        AdrApplication.getInstance().pushActivity(this);

        // The flag is cleared before the dialog is shown, so one detection of a new version
        // produces one update prompt even if this screen is created again.
        if (ModuleRegistry.newVersionFound == true) {
            ModuleRegistry.newVersionFound = false;
            showUpdateDialog();
        }
        // Ad entries left from an earlier pass are dropped here, so handleAdContent later fills
        // the collection from an empty state.
        AppGlobals.getAdEntries().clear();
        AppGlobals.finishCurrentActivity();
    }
    
	protected void showDownloadingDialog(){
		// show() runs before the window content is replaced, because AlertDialog builds its own
		// content when it is shown and would otherwise cover the custom layout.
		downloadingDialog = new AlertDialog.Builder(this).create();
		downloadingDialog.show();
		Window window = downloadingDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_downloading);
	}
	
    public void dismissDownloadingDialog(){
    	// Logs instead of dismissing when no downloading dialog has been shown yet.
    	if (downloadingDialog == null)
    		Logger.logInfo(logTag + "downloadingDlg null");
    	else 
    		downloadingDialog.dismiss();
    }

	private void showExitDialog(int keyCode, KeyEvent event) {
		// Same show-then-replace order as the downloading dialog; "no" only dismisses, while "yes"
		// goes to PreLoginOkListener.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_exitapp_alert);
		View buttonNo = window.findViewById(R.id.dlg_exit_alert_no_btn);
		buttonNo.setOnClickListener(new PreLoginDismissListener(this, alertDialog));
		View buttonYes = window.findViewById(R.id.dlg_exit_alert_yes_btn);
		buttonYes.setOnClickListener(new PreLoginOkListener(this, alertDialog));	
	}

    /**
     * Expects an HttpResponse; any other type fails at the cast. A logon page, an IOException or a
     * JSONException (including a missing "advertiseList" key) leaves AppGlobals' module list as it
     * was. Only a successful parse replaces it.
     */
    void handleAdInfoList(Object response) {
        try {
        	Logger.logInfo(logTag + "in handleAdInfoList");
            HttpResponse httpResponse = (HttpResponse) response;
            HttpEntity httpEntity = httpResponse.getEntity();
            String httpString = EntityUtils.toString(httpEntity);

            // A logon page means the session is not authenticated, so the body is not parsed as
            // JSON.
            if (StringUtils.isLogonPage(httpString)) {
            	Logger.logInfo(logTag + "rx logon");
                return;
            } else {
            	Logger.logInfo(logTag + "handleAdInfoList: " + httpString);
                JSONObject jsonObject = new JSONObject(httpString);
                JSONArray jArray = jsonObject.getJSONArray("advertiseList");
                Logger.logInfo(logTag + "handleAdInfoList jArray: "
                        + jArray.toString());
                AppGlobals.setModuleList(jArray);
                return;
            }
        } catch (IOException e) {
        	Logger.logInfo("NetworkSetting: handleAdInfoList IOException");
            e.printStackTrace();
        } catch (JSONException e) {
        	Logger.logInfo("NetworkSetting: handleAdInfoList JSON Exception");
            e.printStackTrace();
        }
    }

    private void alignEditLeft() {
    	// getDimension returns a value already scaled to pixels, which is why the text sizes below
    	// use COMPLEX_UNIT_PX and are not scaled a second time.
    	Logger.logInfo(logTag + "editAlignLeft: " + getResources().getDimension(R.dimen.rich_edit_padding));
        passwordEdit.getContentView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordEdit.getContentView().setPadding((int)getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
        passwordEdit.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rich_edit_content_text_size));
        
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.font_size_btm_btn));
    }

    @SuppressLint("NewApi")
    private void initRememberPasswd() {
        // Remember choice and password share this private preferences file with
        // savePasswordIfRemembered.
        loginPrefs = getSharedPreferences("_login_pref", MODE_PRIVATE);
        boolean rememberPasswd = false;
        if (AppGlobals.useRememberedPassword) {
            rememberPasswd = loginPrefs.getBoolean("_password_remember", false);
        }
        rememberPasswdCheck.setChecked(rememberPasswd);

        if (!AppGlobals.useRememberedPassword) {
            Logger.logInfo(logTag + "configurationInit, rememberPasswd false");
            AppGlobals.useRememberedPassword = true;
        }

        // The password field is filled only when the stored remember flag was read and was true.
        if (rememberPasswd) {
            String password = loginPrefs.getString("_password", "");
            passwordEdit.setValue(password);
        }
    }

    @SuppressLint("NewApi")
    private void savePasswordIfRemembered() {
        // Checked stores the current field value; unchecked overwrites the stored password with an
        // empty string. apply() writes in the background.
        if (rememberPasswdCheck.isChecked()) {
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putBoolean("_password_remember", true);
            editor.putString("_password", passwordEdit.getValue());
            editor.apply();
        } else {
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putBoolean("_password_remember", false);
            editor.putString("_password", "");
            editor.apply();
        }
    }

    private void bindClickListeners() {
    	loginButton.setOnClickListener(new PreLoginClickListener(this));

        findViewById(R.id.container).setOnClickListener(new HideKeyboardListener(this));

        forgetPasswdView.setOnClickListener(new ForgetPasswdClickListener(this));
    }

    /**
     * An invalid password shows an error and starts no task. A valid one is first stored in the
     * shared router state, then LoginTask runs with the two step names in the order
     * "_FIND_ROUTER", "_LOGIN", reporting to a LoginCallback that holds the password.
     */
    final void loginWithPassword() {
        String password = passwordEdit.getValue();
        Logger.logInfo(logTag + "password: ******");
        if (!StringUtils.isValidPassword(password)) {
            showPasswordError();
        } else {
            RouterUrls.getRouterState().setPassword(password);

            LoginTask loginTask = new LoginTask();
            loginTask.setListener(new LoginCallback(this, password));
            loginTask.execute("_FIND_ROUTER", "_LOGIN");
        }
    }

    final void showPasswordError() {
        Toast.makeText(this, R.string.pre_login_password_error, Toast.LENGTH_LONG).show();
        // Also resets the button label to the plain login text.
        loginButton.setText(R.string.g_login);
    }

    final void redirectMainPage() {
        // The remember preference is saved before leaving, and finish() removes this screen from
        // the back stack.
        savePasswordIfRemembered();

        Intent intent = new Intent();
        intent.setClass(this, HomeAdWorker.class);
        Logger.logInfo(logTag + "redrectMainPage, before to HomeAdWorker");
        startActivity(intent);
        finish();
    }

    /**
     * Any exception while setting the advertise URL is only printed, and the request setup
     * continues. The response goes to AdContentCallback once the SettingTask completes.
     */
    final void getAdInfoList() {
        RequestSettings adRequest = new RequestSettings(context);
        Logger.logInfo(logTag + "getAdInfoList");
        try {
            adRequest.setUri(RouterUrls.getAdvertiseEditUrl());
            Logger.logInfo(logTag + "URL :" + RouterUrls.getAdvertiseEditUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        adRequest.setMethod(HttpMethod.GET);
        adRequest.setListener(new AdContentCallback(this));

        SettingTask adSetTask = new SettingTask();
        Logger.logInfo(logTag + "before polling execute");
        adSetTask.execute(adRequest);
    }

    /**
     * Converts AppGlobals' module list into DialogConfig entries. A null list only logs. Each
     * entry is read in its own try, so a JSONException, such as a missing "url" or "timeStamp",
     * skips that entry only. Example: a three-element array whose element 1 has occupy 0 stores
     * entries under keys 0 and 2 only.
     */
    final void handleAdContent() {
        int fromtype;
        int i;
        JSONArray jsonArray = AppGlobals.getModuleList();
        if (jsonArray == null) {
            Logger.logInfo(logTag + "handleAdContent, empty jsonArray");
        } else {
            Logger.logInfo(logTag + "handleAdContent");
            for (i = 0; i < jsonArray.length(); i++) {
                try {
                    fromtype = jsonArray.getJSONObject(i)
                            .getInt("fromtype");
                    int enable = jsonArray.getJSONObject(i)
                            .getInt("enable");
                    String title = jsonArray.getJSONObject(i).getString(
                            "name");
                    int id = jsonArray.getJSONObject(i).getInt("id");
                    int occupy = jsonArray.getJSONObject(i).getInt("occupy");
                    // The "timeStamp" field is kept in priority and stored with setTimeStamp.
                    int priority = jsonArray.getJSONObject(i).getInt("timeStamp");

                    // Only entries with occupy 1 are built. Type 2 gets a text view showing the
                    // URL; types 1 and 3 get a placeholder image; everything else is logged and
                    // skipped.
                    if (fromtype == 2 && occupy == 1) {
                        Logger.logInfo("fromtype : " + fromtype);
                        String url = jsonArray.getJSONObject(i).getString("url");
                        TextView tvTxt = new TextView(this);
                        tvTxt.setText(getString(R.string.ad_type_url_info) + url);
                        tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this
                                .getResources().getDimension(R.dimen.ad_url_size));
                        tvTxt.setGravity(Gravity.CENTER);
                        tvTxt.setTextColor(this.getResources().getColor(R.color.font_color_fzlantinghei));
                        tvTxt.setLineSpacing(15.0f, 1f);
                        DialogConfig adBean = new DialogConfig();
                        
                        adBean.setUrl(url);

                        if (enable == 1) {
							adBean.setEnabled(true);
						} else {
							adBean.setEnabled(false);
						}
                        adBean.setAnchorView(tvTxt);
                        adBean.setName(title);
                        adBean.setId(id);
                        adBean.setFromType(fromtype);
                        adBean.setUrl(url);
                        adBean.setTimeStamp(priority);

                        // The key is the element's index in the JSON array, not a running count,
                        // so skipped elements leave gaps.
                        AppGlobals.putAdEntry(i, adBean);

                    } else if (occupy == 1 && (fromtype == 1 || fromtype == 3)) {
                        DialogConfig imageAdBean = new DialogConfig();

                        ImageView iv = new ImageView(this);
                        iv.setImageResource(R.drawable.icon_default_pic);
                        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        Logger.logInfo(logTag + "adBean before setContentView");

                        imageAdBean.setAnchorView(iv);
                        if (enable == 1) {
							imageAdBean.setEnabled(true);
						} else {
							imageAdBean.setEnabled(false);
						}
                        imageAdBean.setName(title);
                        imageAdBean.setId(id);
                        imageAdBean.setFromType(fromtype);
                        imageAdBean.setTimeStamp(priority);

						AppGlobals.putAdEntry(i, imageAdBean);

                    } else {
                        // Entries that fit neither branch add nothing to AppGlobals.
                        Logger.logInfo(logTag + "ooooooooo");
                    }
                } catch (JSONException e) {
                    Logger.logInfo(logTag + "handleAdContent json exception");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true while Wi-Fi is connected or still connecting, and false for any other state.
     */
    final boolean isWifiConnected() {
        //判断无线网络是否打开
        ConnectivityManager manager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = manager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return true;
        }
        return false;
    }

	private void showUpdateDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_update_new_version);

		TextView log = (TextView) window.findViewById(R.id.update_log);

		// Relies on ModuleRegistry.newVersionInfo having been set along with the newVersionFound
		// flag that initData checks.
		log.setText(ModuleRegistry.newVersionInfo.getUpdateLog());

		Button cancel = (Button) window.findViewById(R.id.update_cancel_btn);
		cancel.setOnClickListener(new PreLoginDismissListener2(this, alertDialog));
		Button yes = (Button) window.findViewById(R.id.update_confirm_btn);
		yes.setOnClickListener(new PreLoginUpdateListener(this, alertDialog));
	}
    
    /**
     * Logs every key. Back opens the exit confirmation dialog and menu only logs. It returns false
     * for every key and never calls super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.logInfo(logTag + "onKeyDown: keyCode -- " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            	Logger.logInfo(logTag + "KeyEvent.KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_BACK:
            	Logger.logInfo(logTag + "KeyEvent.KEYCODE_BACK");
                showExitDialog(keyCode, event);
                break;
        }
        return false;
    }
}
