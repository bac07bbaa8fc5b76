/*
 * Wireless settings screen for an office and a guest network name and password. initData fetches
 * the current values with a GET request handled by WirelessInfoCallback, keeping the bottom button
 * disabled with a progress bar shown, then attaches a validator filter to each input and an apply
 * listener to the button. Checks for hex digits, reserved symbols and a 32-unit length limit are
 * visible to other classes in the package.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;
import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.Set;

public class SettingWireless extends BottomButtonActivity{
	RichEditTextView officeAccountInput = null;
	RichEditTextView officePasswordInput = null;
	RichEditTextView guestAccountInput = null;
	RichEditTextView guestPasswordInput = null;
	Context context = this;
	private Button bottomButton5;
	private final String logTag11 = "SettingWireless: ";
	private ProgressBar progressBar;

	/**
	 * Log all parameter names; the values carry the wireless passwords
	 */
	void logParams(Map<String, String> params) {
		Set<String> keys = params.keySet();
		for (String key : keys) {
			Logger.logInfo("process " + key);
		}
	}

	/**
	 * Left-aligned, vertically centred text with a left padding from rich_edit_padding truncated
	 * to whole pixels.
	 */
	private void alignInputs() {
		officeAccountInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		officeAccountInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		officePasswordInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		officePasswordInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		guestAccountInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		guestAccountInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
		guestPasswordInput.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		guestPasswordInput.getContentView().setPadding(
				(int) getResources().getDimension(R.dimen.rich_edit_padding), 0, 0, 0);
	}

	/**
	 * The button is disabled before the GET request is queued and stays so until
	 * enableBottomButton runs.
	 */
	private void fetchWirelessSettings() {
		disableBottomButton();
		RequestSettings settings = new RequestSettings(context);
		Logger.logInfo(logTag11 + "getWifiMacAddr");
		try {
			settings.setUri(RouterUrls.getWirelessSetUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		settings.setMethod(HttpMethod.GET);
		SettingTask task = new SettingTask();
		task.setListener(new WirelessInfoCallback(this));
		task.execute(settings);

	}

	/**
	 * check if given string consists of hex digits only
	 */
	boolean isHexString(String str) {
		// Accepts 0-9, a-f and A-F: "1aF" gives true, "g1" false, and an empty string true because
		// the loop never runs.
		for (char ch : str.toCharArray()) {
			if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F')) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.wireless_setting);
		officeAccountInput = (RichEditTextView) findViewById(R.id.sw_office_account);
		officePasswordInput = (RichEditTextView) findViewById(R.id.sw_office_password);
		guestAccountInput = (RichEditTextView) findViewById(R.id.sw_guest_account);
		guestPasswordInput = (RichEditTextView) findViewById(R.id.sw_guest_password);
		bottomButton5 = (Button) findViewById(R.id.wireless_setting_bottom_btn);
		progressBar = (ProgressBar) findViewById(R.id.wireless_setting_time_sync_progress_bar);
		alignInputs();
		// The fetch starts before the filters and apply listener are set; bottomButton5 and
		// progressBar are assigned first so disableBottomButton acts on them.
		fetchWirelessSettings();

		officeAccountInput.setFilter(new WirelessOfficeSsidValidator(this));

		guestAccountInput.setFilter(new WirelessGuestSsidValidator(this));

		officePasswordInput.setFilter(new WirelessOfficePasswdValidator(this));

		guestPasswordInput.setFilter(new WirelessGuestPasswdValidator(this));

		bottomButton5.setOnClickListener(new WirelessApplyListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_wireless;
	}

	/**
	 * check if there are special characters of given string
	 */
	protected boolean containsSpecialChar(String str) {
		char[] array = str.toCharArray();
		boolean validate = false;
		// Returns true at the first of + # & = | < > ^; an empty string gives false.
		for (int i = 0; i < array.length; i++) {
			if (array[i] == '+' || array[i] == '#' || array[i] == '&' || array[i] == '='
					|| array[i] == '|' || array[i] == '<' || array[i] == '>' || array[i] == '^') {
				validate = true;
				break;
			}
		}
		return validate;
	}

	/**
	 * Check if given string exceeds 32;
	 */
	protected boolean exceedsLength(String str) {
		char[] sChar = str.toCharArray();
		int len = 0;
		// characters matched by isWideChar count as 3
		for (int index = 0; index < sChar.length; index++) {
			if (StringUtils.isWideChar(sChar[index])) {
				len += 3;
			} else {
				len += 1;
			}
		}
		// 32 is the largest allowed total: 10 wide characters plus 3 others total 33 and exceed
		// it, while 32 others total exactly 32 and pass; each UTF-16 unit is weighed separately.
		return len > 32;
	}

	@Override
	public void disableBottomButton() {
		// A null button means initData has not assigned the views yet, so the call only logs and
		// changes nothing.
		if(bottomButton5==null){
			Logger.logInfo(logTag11+"disable btm button");
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		bottomButton5.setEnabled(false);
	}

	@Override
	public void enableBottomButton() {
		// Same guard as disableBottomButton before touching the progress bar and button.
		if(bottomButton5==null){
			Logger.logInfo(logTag11+"disable btm button");
			return;
		}
		progressBar.setVisibility(View.GONE);
		bottomButton5.setEnabled(true);
	}

}
