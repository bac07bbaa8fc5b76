/*
 * Edits four advertising time values: play time, play interval, free time and spare time. initData
 * looks up the inputs, requests the current values with a GET unless DebugFlags.isVerbose() is
 * set, and attaches the submit listener. fillParameters copies a key-value map into the inputs and
 * re-enables the submit button. validateInput range-checks one input at a time, and the
 * bottom-button overrides pair the progress bar with the submit button's state.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;

import java.util.Iterator;
import java.util.Map;

public class SettingAdTime extends BottomButtonActivity {
	EditText playTimeInput = null;
	EditText playIntervalInput = null;
	EditText freeTimeInput = null;
	EditText spareTimeInput = null;
	Context context = this;
	private ProgressBar progressBar;
	private Button submitButton;

	private RequestSettings httpRequest = null;
	private SettingTask pollingTask = null;
	private final String logTag = "SettingAdTime: ";

	/**
	 * Returns the value as a string if it parses as an int within lowerLimit..upperLimit
	 * inclusive. Otherwise it shows a short toast, headed by the field's label, and returns null.
	 * Empty input counts as a parse failure.
	 */
	final String validateInput(int field, EditText inputText, int lowerLimit,
			int upperLimit) {
		String result = null;
		String valueStr = inputText.getText().toString();

		int value;
		try {
			value = Integer.parseInt(valueStr);
			if ((value < lowerLimit) || (value > upperLimit)) {
				// field is a string resource id, and its text heads the toast, followed by the
				// range error text.
				Toast.makeText(
						this,
						getStringRes(field) + getStringRes(R.string.time_range_error),
						Toast.LENGTH_SHORT).show();

				return result;
			}
		} catch (Exception e) {
			Toast.makeText(
					this,
					getStringRes(field) + getStringRes(R.string.time_range_error),
					Toast.LENGTH_SHORT).show();
			return result;
		}

		// The value is written back in canonical form, so 007 becomes 7 in the field as well as in
		// the result.
		result = String.valueOf(value);
		inputText.setText(result);

		return result;
	}

	// Intervals arrive in seconds and are shown in minutes.
	void fillParameters(Map<String, String> infoMap) {
		Iterator iter = infoMap.keySet().iterator();
		while (iter.hasNext()) {
			// Keys are matched exactly and with case, and a field whose key is absent keeps its
			// text.
			String key = (String) iter.next();
			// playtime is copied as given, while the other three are divided by 60 with integer
			// division: 90 becomes 1 and 59 becomes 0.
			if (key.equals("playtime")) {
				playTimeInput.setText(infoMap.get(key));
			}
			if (key.equals("playInterval")) {
				playIntervalInput.setText(String.valueOf(Integer
						.parseInt(infoMap.get(key)) / 60));
			}
			if (key.equals("freeTime")) {
				freeTimeInput.setText(String.valueOf(Integer
						.parseInt(infoMap.get(key)) / 60));
			}
			if (key.equals("spareTime")) {
				spareTimeInput.setText(String.valueOf(Integer
						.parseInt(infoMap.get(key)) / 60));
			}
		}

		Logger.logInfo("SettingAdTime: preFillingParameter finish");
		// A non-numeric interval value throws NumberFormatException out of the loop, so this call
		// is not reached in that case.
		enableBottomButton();
	}

	/**
	 * Values are cast to String, so the map must hold String values. This version prints values as
	 * well as keys.
	 */
	void logMap(Map iMap) {
		Iterator iter = iMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Logger.logInfo(key + ": " + (String) iMap.get(key));
		}
	}

	private void fetchAdTimeSettings() {
		// With the verbose flag set, no request is made and the button is left as it is.
		if (!DebugFlags.isVerbose()) {
			disableBottomButton();
			this.httpRequest = new RequestSettings(this.context);
			try {
				this.httpRequest.setUri(RouterUrls.getAdvertisePlayUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.httpRequest.setMethod(HttpMethod.GET);
			this.pollingTask = new SettingTask();
			pollingTask.setListener(new AdTimeInfoCallback(this));
			pollingTask.execute(httpRequest);
		}
	}

	@Override
	protected void initData() {
		setTitleRes(R.string.setting_adtime_title);
		progressBar = ((ProgressBar) findViewById(R.id.ad_setting_time_sync_progress_bar));

		playTimeInput = ((EditText) findViewById(R.id.play_time));
		playIntervalInput = ((EditText) findViewById(R.id.play_interval));
		freeTimeInput = ((EditText) findViewById(R.id.free_using_time));
		spareTimeInput = ((EditText) findViewById(R.id.spare_down_time));
		submitButton = ((Button) findViewById(R.id.adsettimg_bottom_btn));
		// The play time field hides its cursor and handles clicks through AdTimeFocusListener.
		playTimeInput.setCursorVisible(false);
		playTimeInput.setOnClickListener(new AdTimeFocusListener(this));
		// The fetch starts before the submit listener is attached, but it disables the button
		// first unless the verbose flag skips it.
		fetchAdTimeSettings();
		submitButton.setOnClickListener(new AdTimeSubmitListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_adtime;
	}

	@Override
	public void disableBottomButton() {
		// Toggles submitButton directly and shows the progress bar while the button is off.
		progressBar.setVisibility(View.VISIBLE);
		submitButton.setEnabled(false);
	}

	@Override
	public void enableBottomButton() {
		progressBar.setVisibility(View.GONE);
		submitButton.setEnabled(true);
	}
}
