/*
 * Runs the home screen for router ads: a ViewPager of three pages, where each page's frame shows
 * the ad view stored under the same index in the AppGlobals ad-entry map. Router data comes in
 * through handleAdInfoList and downloadTypePicAds, which decide for each slot whether to delete
 * the ad, download a picture or build a url ad. Bitmaps handed back by background tasks land in
 * syncLoadedFile, syncLoadedFileWithType or handleDownloadResponse. The tool menu popup and the
 * new-ad dialog turn user choices into SettingTask or UploadTask requests against the router, and
 * onResume applies results that other screens left in AppGlobals and ModuleRegistry. pageViews,
 * the entry map and the pager's current item are the shared state; pages are 0-based, while the
 * slot numbers sent to the router are page + 1.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AdInfo;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.cache.HttpMethod;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.tasks.UploadTask;
import com.elranex.smb.adrouterclient.utils.BitmapTool;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;
import com.elranex.smb.adrouterclient.utils.StringUtils;
import com.elranex.smb.adrouterclient.ui.adapter.AdPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page-index arguments to the methods below are used to index pageViews, so they must lie between
 * 0 and 2 once ensureThreePages has run.
 */
public class HomeAdWorker extends SlideMenuActivity {

	private final String logPrefix = "HomeAdWorker: ";

	/**
	 * Kept as a field so that RequestSettings built inside methods and anonymous helpers receive
	 * the activity itself.
	 */
	private Context context = this;

	private ImageView usbUploadImage;
	private ImageView modEditImage;
	private ImageView outerLinkImage;
	private TextView usbUploadText;
	private TextView modEditText;
	private TextView outerLinkText;

	private TextView enableMainText;
	private ImageView enableMainImage;

	private LinearLayout modEditLayout;
	private LinearLayout outerLinkLayout;
	private LinearLayout usbUploadLayout;

	private LinearLayout enableMainLayout;
	private LinearLayout deleteMainLayout;
	private LinearLayout previewMainLayout;

	private LinearLayout pagerNavigation;

	private ImageView usbUploadSelected;
	private ImageView modEditSelected;
	private ImageView outerLinkSelected;

	private Button cancelButton;
	/**
	 * Set in initAdPager; its current item is the page that the tool menu, the new-ad dialog and
	 * setModPicAndUpload act on.
	 */
	ViewPager adPager = null;

	private AdPagerAdapter pagerAdapter;
	/**
	 * Page views in pager order; a page's list index, its pager position and its ad-entry key are
	 * the same number.
	 */
	List pageViews;
	/**
	 * One navigation dot per page, added by ensureThreePages in the same order as pageViews.
	 */
	List navDots = new ArrayList();

	private final int retryCount = 0;

	/**
	 * Stamped with the current time just before each picture request in downloadTypePicAds, so it
	 * holds the start time of the latest such request.
	 */
	private long lastPollTime = 0;
	private long lastSyncTime = 0;
	private boolean syncing = false;
	/**
	 * Set by showNewAdDialog; onOptionSelected dismisses it on an "up" event, so that path needs
	 * the dialog to have been shown first.
	 */
	private AlertDialog newAdDialog;

	/**
	 * Built on the first showToolMenuWindow call and reused after that; while it is null,
	 * setAdSwitch updates only the on-screen label.
	 */
	PopupWindow toolMenuPopup;
	private Button toolMenuButton;

	private ProgressBar loadingProgress;

	private ImageView navDot;

	/**
	 * Receives messages with what 0 and the page index in obj. handleDownloadResponse and
	 * setModPicAndUpload send them once an entry's view is ready.
	 */
	private Handler handler = new HomeAdBadgeHandler(this);

	/**
	 * Starts a HomeAdBitmapLoadTask for one page, passing the router timeStamp as priority and the
	 * enable flag, where 1 means on. The thread-pool executor lets several pages download at the
	 * same time instead of queuing on AsyncTask's serial default executor.
	 */
	@SuppressLint("NewApi")
	private void downloadUpdatedAdPic(int pageIndex, int priority, int isEnable) {

		HomeAdBitmapLoadTask task = new HomeAdBitmapLoadTask(this, pageIndex,
				priority, isEnable);
		// execute the task on the thread pool
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * ask whether to quit the application when the back key is pressed
	 */
	void showExitDialog(int keyCode, KeyEvent event) {
		// The dialog is shown before its window gets the custom layout, because show() builds the
		// default alert layout and would replace a content view set earlier.
		AlertDialog exitAlertDialog = new AlertDialog.Builder(this).create();
		exitAlertDialog.show();
		Window window = exitAlertDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_exitapp_alert);
		// "No" only dismisses the dialog; "Yes" also receives the key code and event that opened
		// it.
		window.findViewById(R.id.dlg_exit_alert_no_btn).setOnClickListener(
				new HomeAdDialogDismissListener(this, exitAlertDialog));
		window.findViewById(R.id.dlg_exit_alert_yes_btn).setOnClickListener(
				new HomeAdKeyEventListener(this, exitAlertDialog, keyCode,
						event));
	}

	/**
	 * add specific new ad dialog Config, support both url type and content type
	 * while set it as the new dialog
	 */

	private void fillSpecificAdPosition(int index, DialogConfig dialogconfig) {
		// Puts the entry's anchor view into the frame of page index. The text branch first strips
		// frame children past the first two, which belong to the page layout itself; with 3
		// children, index 2 is removed and the loop stops at 2. The image branch adds its view
		// without removing earlier ad views. In both branches the anchor must not already have a
		// parent, or addView throws IllegalStateException.
		View view = (View) pageViews.get(index);

		if(dialogconfig.getAnchorView() instanceof TextView){
			TextView txtView = (TextView)dialogconfig.getAnchorView();

			ImageView newAdTag = (ImageView) view.findViewById(R.id.ad_pager_new);
			newAdTag.setVisibility(View.GONE);

			FrameLayout frame = (FrameLayout) view
					.findViewById(R.id.ad_pager_frame);
			int count = frame.getChildCount();
			while (count > 2) {
				Logger.logInfo(logPrefix + "fillSpecificAdPosition removeViewAt: " + count);
				frame.removeViewAt(count -1);
				count--;
			}

			// The frame converts these LinearLayout params and keeps their MATCH_PARENT size, so
			// the text fills the page.
			txtView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// Adds 15 px between lines with a multiplier of 1, matching the other url-ad text
			// views.
			txtView.setLineSpacing(15, 1);
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ad_url_size));
			Logger.logInfo(logPrefix + "fillSpecificAdPosition" +
			 	"before addview, txtView txt" + txtView.getText().toString());
			frame.addView(txtView);
		}
		else {
			Logger.logInfo(logPrefix + "set Content pic, download thread dealing with");
			ImageView imgView = (ImageView)dialogconfig.getAnchorView();
			ImageView newAdTag = (ImageView) view.findViewById(R.id.ad_pager_new);
			newAdTag.setVisibility(View.GONE);

			FrameLayout frame = (FrameLayout) view
					.findViewById(R.id.ad_pager_frame);
			imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			frame.addView(imgView);
		}
	}

	/*
	 * add a downloaded picture ad to the given page
	 */
	void syncLoadedFile(Bitmap bitmap, int pageIndex) {
		// Shows a downloaded bitmap on pageIndex and records it as an enabled picture entry
		// (fromType 1) whose id is the 1-based slot pageIndex + 1; page 0 gives id 1. Unlike
		// syncLoadedFileWithType, it stores no timeStamp and does not clear earlier ad views from
		// the frame.
		int count;

		ImageView img = new ImageView(this);
		img.setImageBitmap(bitmap);
		img.setScaleType(ScaleType.CENTER_INSIDE);

		Logger.logInfo(logPrefix + "syncLoadedFile, position: " + pageIndex);
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.setAnchorView(img);
		dialogConfig.setEnabled(true);
		dialogConfig.setId(pageIndex + 1);
		dialogConfig.setFromType(1);
		AppGlobals.putAdEntry(pageIndex, dialogConfig);

		Logger.logInfo(logPrefix + "listViews.size: " + pageViews.size());
		View view = (View) pageViews.get(pageIndex);

		Logger.logInfo(logPrefix + "syncLoadedFile before progress gone");

		// The spinner is hidden only when it exists and is visible, so a page whose download
		// spinner never showed passes through unchanged.
		ProgressBar progress = (ProgressBar) view
				.findViewById(R.id.ad_new_progress);
		if (progress != null
				&& progress.getVisibility() == View.VISIBLE) {
			Logger.logInfo(logPrefix + "syncLoadedFile " +
							"need hide progressbar");
			progress.setVisibility(View.GONE);
		} else {
			Logger.logInfo(logPrefix + "syncLoadedFile " +
							"no need hide progressbar");
		}

		Logger.logInfo(logPrefix + "syncLoadedFile before frame Layout");
		ImageView adNew = (ImageView) view.findViewById(R.id.ad_pager_new);
		adNew.setImageResource(R.drawable.ad_new_bg);
		adNew.setVisibility(View.GONE);

		FrameLayout frame = (FrameLayout) view
				.findViewById(R.id.ad_pager_frame);

		if (frame != null) {
			Logger.logInfo(logPrefix + "syncLoadedFile, child count: "
					+ frame.getChildCount());
		}

		count = frame.getChildCount();
		if (count == 2) {
			--count;
			Logger.logInfo(logPrefix + "syncLoadedFile: " + count);
		}

		Logger.logInfo(logPrefix + "syncLoadedFile, after child count: "
				+ frame.getChildCount());

		// WRAP_CONTENT, centred, with 10 px top and bottom margins; CENTER_INSIDE shrinks a larger
		// picture to fit and leaves a smaller one at its own size.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		Logger.logInfo(logPrefix + "syncLoadedFile, addview");
		frame.addView(img, params);
		frame.invalidate();

		Logger.logInfo(logPrefix + "syncLoadedFile, before notify");
		// Tells the pager's adapter that its pages changed, so the pager re-queries it for the
		// page that now holds the picture.
		adPager.getAdapter().notifyDataSetChanged();

		setAdSwitch(true);
	}

	/**
	 * Works like syncLoadedFile, but the entry keeps the enable flag (1 enabled, any other value
	 * disabled) and the router timeStamp that handleAdInfoList later compares to decide on a new
	 * download: stored 4 against router 4 skips it, while router 5 downloads again. Before adding,
	 * it removes ad views past the frame's first two children, and it sets the on/off label from
	 * the flag instead of forcing it on.
	 */
	final void syncLoadedFileWithType(Bitmap bitmap, int pageIndex,
			int priority, int isEnable) {
		int count;

		ImageView img = new ImageView(this);
		img.setImageBitmap(bitmap);
		img.setScaleType(ScaleType.CENTER_INSIDE);

		Logger.logInfo(logPrefix + "syncLoadedFile, position: " + pageIndex);
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.setAnchorView(img);

		if (isEnable == 1) {
			dialogConfig.setEnabled(true);
		} else {
			dialogConfig.setEnabled(false);
		}

		dialogConfig.setId(pageIndex + 1);
		dialogConfig.setTimeStamp(priority);
		dialogConfig.setFromType(1);
		AppGlobals.putAdEntry(pageIndex, dialogConfig);

		Logger.logInfo(logPrefix + "listViews.size: " + pageViews.size());
		View view = (View) pageViews.get(pageIndex);

		Logger.logInfo(logPrefix + "syncLoadedFile before progress gone");

		ProgressBar progress = (ProgressBar) view
				.findViewById(R.id.ad_new_progress);
		if (progress != null
				&& progress.getVisibility() == View.VISIBLE) {
			Logger.logInfo(logPrefix + "syncLoadedFile need hide progressbar");
			progress.setVisibility(View.GONE);
		} else {
			Logger.logInfo(logPrefix + "syncLoadedFile no need hide progressbar");
		}

		Logger.logInfo(logPrefix + "syncLoadedFile before frame Layout");
		ImageView adNew = (ImageView) view.findViewById(R.id.ad_pager_new);
		adNew.setImageResource(R.drawable.ad_new_bg);
		adNew.setVisibility(View.GONE);

		FrameLayout frame = (FrameLayout) view
				.findViewById(R.id.ad_pager_frame);

		if (frame != null) {
			Logger.logInfo(logPrefix + "syncLoadedFile, child count: "
					+ frame.getChildCount());
		}

		count = frame.getChildCount();
		if (count == 2) {
			--count;
			Logger.logInfo(logPrefix + "syncLoadedFile: " + count);
		}

		Logger.logInfo(logPrefix + "syncLoadedFile, after child count: "
				+ frame.getChildCount());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		Logger.logInfo(logPrefix + "syncLoadedFile, addview");
		// An updated picture replaces the one shown before.
		while (frame.getChildCount() > 2) {
			frame.removeViewAt(frame.getChildCount() - 1);
		}
		frame.addView(img, params);
		frame.invalidate();

		Logger.logInfo(logPrefix + "syncLoadedFile, before notify");
		adPager.getAdapter().notifyDataSetChanged();

		if (isEnable == 1) {
			setAdSwitch(true);
		} else {
			setAdSwitch(false);
		}

	}

	/**
	 * Binds the new-ad dialog's rows into the fields that onOptionSelected later changes, so it
	 * must run before any option event. Each row gets its own click listener and a fresh
	 * AdTouchListener bound to this activity, and cancel dismisses the given dialog.
	 */
	private void initNewAdDialogViews(Window window, final AlertDialog dialog) {
		modEditLayout = (LinearLayout) window.findViewById(R.id.mod_edit_linear);
		outerLinkLayout = (LinearLayout) window.findViewById(R.id.outer_link_linear);
		usbUploadLayout = (LinearLayout) window.findViewById(R.id.usb_upload_linear);

		modEditImage = (ImageView) window.findViewById(R.id.new_mod_edit_img);
		modEditText = (TextView) window.findViewById(R.id.new_mod_edit_text);

		outerLinkImage = (ImageView) window.findViewById(R.id.new_outer_link_img);
		outerLinkText = (TextView) window.findViewById(R.id.new_outer_link_text);

		usbUploadImage = (ImageView) window.findViewById(R.id.new_usb_upload_img);
		usbUploadText = (TextView) window.findViewById(R.id.new_usb_upload_text);
		cancelButton = (Button) window.findViewById(R.id.pop_cancel_btn);

		modEditSelected = (ImageView) window.findViewById(R.id.mod_edit_selected);
		outerLinkSelected = (ImageView) window.findViewById(R.id.outer_link_selected);
		usbUploadSelected = (ImageView) window.findViewById(R.id.usb_upload_selected);

		cancelButton.setOnClickListener(new HomeAdDismissListener(this, dialog));

		modEditLayout.setOnClickListener(new HomeAdPlaceholderClickListener(this));

		outerLinkLayout.setOnClickListener(new HomeAdSpacerClickListener(this));

		usbUploadLayout.setOnClickListener(new HomeAdBlankClickListener(this));

		modEditLayout.setOnTouchListener(new AdTouchListener(this));
		outerLinkLayout.setOnTouchListener(new AdTouchListener(this));
		usbUploadLayout.setOnTouchListener(new AdTouchListener(this));
	}

	/*
	 * parse the http response for obtaining the advertise pictures
	 */
	void handleDownloadResponse(Object httpResult, int position) {
		// Decodes the response body into a bitmap and swaps it into the cached entry for position,
		// leaving the page update to handler through a what-0 message. A null response returns at
		// once. decodeStream gives null for undecodable data, and the ImageView then shows
		// nothing. An IOException while reading only prints its trace, and no message is sent.
		Bitmap curBitmap;
		ImageView img;

		if (httpResult == null) {
			return;
		}

		try {
			Logger.logInfo(logPrefix + " in handleGetResult");
			HttpResponse response = (HttpResponse) httpResult;
			InputStream is = response.getEntity().getContent();
			curBitmap = BitmapFactory.decodeStream(is);

			img = new ImageView(this);
			img.setImageBitmap(curBitmap);
			img.setScaleType(ScaleType.CENTER_INSIDE);

			Logger.logInfo(logPrefix + "handleDownloadFile: add img");
			// Only the anchor view of the cached entry is replaced; a slot with no entry is left.
			DialogConfig config = (DialogConfig) AppGlobals.getAdEntries().get(position);
			if (config == null) {
				return;
			}
			config.setAnchorView(img);
			
			// Message.obtain takes a message from the shared pool; obj carries the boxed page
			// index that the handler reads.
			Message msg = Message.obtain();
			Logger.logInfo(logPrefix + "handleDownloadFile, position: "
					+ position);
			msg.obj = position;
			msg.what = 0;
			handler.sendMessage(msg);			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * parse the http response for the ads information from the router
	 */
	void handleAdInfoList(String newResult, int position) {
		// Reconciles the router's advertiseList with the cached entries slot by slot. position is
		// used only when the router answers with its logon page: that page's spinner is hidden,
		// the user is sent to PreLogin, the cache is cleared and this activity finishes. A
		// JSONException, such as a missing key, ends the whole loop, so later entries are not
		// processed.
		if (newResult == null) {
			Logger.logInfo(logPrefix + "handleInfoList null");
			return;
		}

		Logger.logInfo(logPrefix + "handleAdInfoList: new Result: "
				+ newResult);
		boolean syncFlag = false;

		if (StringUtils.isLogonPage(newResult)) {
			Logger.logInfo(logPrefix + "rx logon");
			View view = (View) pageViews.get(position);
			View progress = view
					.findViewById(R.id.ad_new_progress);
			progress.setVisibility(View.GONE);

			Toast.makeText(this, R.string.g_about_to_prelogin,
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, PreLogin.class);
			startActivity(intent);
			AppGlobals.getAdEntries().clear();
			finish();
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(newResult);
			// advertiseList must be present as an array; otherwise getJSONArray throws and no
			// entry is processed.
			JSONArray advertiseList = jsonObj.getJSONArray("advertiseList");

			// Entry i of advertiseList belongs to page i and to adEntries key i, so the list must
			// not be longer than pageViews.
			for (int i = 0; i < advertiseList.length(); i++) {
				JSONObject json = advertiseList.getJSONObject(i);

				// Each entry needs occupy, timeStamp, fromtype and enable as ints; occupy 0 leads
				// to deleting the local ad, and 1 to building or fetching one.
				int occupy = json.getInt("occupy");
				int priority = json.getInt("timeStamp");
				int type = json.getInt("fromtype");
				int isEnable = json.getInt("enable");

				DialogConfig config = (DialogConfig) AppGlobals.getAdEntries().get(i);

				// occupy == 0, delete local ad
				if (config != null && occupy == 0) {
					Logger.logInfo(logPrefix + "handleAdInfoList delete Local AD");
					// Text ads lose their map entry here because deleteLocalAd returns before
					// removing text entries, while picture entries are removed inside
					// deleteLocalAd. The continue skips the type checks below for this entry.
					if (config.getAnchorView() instanceof TextView) {
						AppGlobals.getAdEntries().remove(i);
					}
					deleteLocalAd(i);
					continue;
				}

				// fromtype 2 is an url ad, the others are picture ads
				if (type != 2) {
					// A picture ad is fetched when the slot is empty locally but occupied on the
					// router, or when the stored timeStamp differs, such as stored 7 against
					// router 8. A slot that is empty on both sides is left alone.
					if (config == null && occupy == 1) {
						// new ad to add to dialog Config
						Logger.logInfo(logPrefix + " new added adv");
						downloadUpdatedAdPic(i, priority, isEnable);
						syncFlag = true;
					} else if (config != null) {
						// priority changed to update
						if (config.getTimeStamp() != priority && occupy == 1) {
							Logger.logInfo(logPrefix +
									"handleAdInfoList new adv, about to update");
							downloadUpdatedAdPic(i, priority, isEnable);
							syncFlag = true;
						} else {
							Logger.logInfo(logPrefix + "handleAdInfoList same adv, no update");
						}

						// occupy == 0, delete local ad
						if (occupy == 0) {
							// sync delete ad
							Logger.logInfo(logPrefix + "sync auto delete pic");
							deleteLocalAd(i);
						}
					}
				} else {
					if (config == null && occupy == 1) {
						// For a new url ad, the url, enable flag, id and timeStamp all come from
						// the JSON entry; the id is the router's own value, not pageIndex + 1 as
						// for pictures.
						String url = json.getString("url");
						int enable = json.getInt("enable");
						int id = json.getInt("id"); 

						TextView txtView = new TextView(this);
						txtView.setText(getString(R.string.ad_type_url_info) + url);
						txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ad_url_size));
						txtView.setLineSpacing(15, 1);
						
						txtView.setGravity(Gravity.CENTER);
						txtView.setTextColor(
								getResources().getColor(R.color.font_color_fzlantinghei));

						DialogConfig newConfig = new DialogConfig();
						newConfig.setUrl(url);
						if (enable == 1) {
							newConfig.setEnabled(true);
						} else {
							newConfig.setEnabled(false);
						}

						newConfig.setAnchorView(txtView);
						newConfig.setId(id);
						newConfig.setFromType(type);
						newConfig.setUrl(url);
						newConfig.setTimeStamp(priority);
						AppGlobals.putAdEntry(i, newConfig);
						// The label follows the page in view, not another page's ad.
						if (i == adPager.getCurrentItem()) {
							setAdSwitch(enable == 1);
						}

						// Attaches the new text view to page i after removing any earlier ad views
						// in its frame.
						fillSpecificAdPosition(i, newConfig);
					}
					// already has ads shown now, check if need to update
					else if (config != null) {
						// priority changed to update
						if (config.getTimeStamp() != priority && occupy == 1) {
							Logger.logInfo(logPrefix +
							 "handleAdInfoList new adv, about to update");
							String url = json.getString("url");
							int enable = json.getInt("enable");
							TextView txtView = new TextView(this);
							txtView.setText(getString(R.string.ad_type_url_info)
									+ url);
							txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ad_url_size));
							txtView.setLineSpacing(15, 1);
							txtView.setGravity(Gravity.CENTER);
							txtView.setTextColor(
									getResources().getColor(R.color.font_color_fzlantinghei));

							// Only the entry's view and timeStamp are changed here; its id and
							// stored url stay as they were.
							config.replaceAnchorView(txtView);
							config.setTimeStamp(priority);
							// The label follows the page in view, not another page's ad.
							if (i == adPager.getCurrentItem()) {
								setAdSwitch(enable == 1);
							}

							fillSpecificAdPosition(i, config);
						} else {
							Logger.logInfo(logPrefix + "handleAdInfoList same adv, no update");
						}

						// occupy == 0, delete local ad
						if (occupy == 0) {
							// sync delete ad
							Logger.logInfo(logPrefix + "sync auto delete url");
							AppGlobals.getAdEntries().remove(i);
							deleteLocalAd(i);
						}
					}
				}
			}

			// syncFlag records that at least one download was started, but it feeds only this log
			// line.
			if (syncFlag) {
				Logger.logInfo(logPrefix + "syn flag set show ");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the router to store url as an occupied, enabled url ad (fromtype 2) in slot position +
	 * 1, with the result going to AdUploadCallback. The select value is built left to right, so
	 * position 0 gives "1", not "01". A URISyntaxException is only printed, and the settings are
	 * still handed to SettingTask.
	 */
	private void setUrlAd(int position, String url) {
		RequestSettings settings = new RequestSettings(context);

		Logger.logInfo(logPrefix + "setUrlAd");
		try {
			settings.setUri(RouterUrls.getAdvertiseEditUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		settings.putParam("option", "Edit");
		settings.putParam("select", position + 1 + "");
		settings.putParam("name", "");
		settings.putParam("intoccupy", "1");
		settings.putParam("intfromtype", "2");
		settings.putParam("intenable", "1");
		settings.putParam("url", url);
		SettingTask settingTask = new SettingTask();
		settingTask.setListener(new AdUploadCallback(this));
		Logger.logInfo(logPrefix + "setUrlAd before setting execute");
		settingTask.execute(settings);
	}

	/**
	 * The popup, its views and its listeners are built once. The label is synced with the current
	 * page's entry only at that first build, and later changes reach the popup through
	 * setAdSwitch. Each call reapplies the background and focus and then places the popup.
	 */
	void showToolMenuWindow(View view) {
		if (toolMenuPopup == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.widget_adtoolmenu_popupwindow, null);
			enableMainLayout = (LinearLayout) contentView.findViewById(
					R.id.enable_main);
			deleteMainLayout = (LinearLayout) contentView.findViewById(
					R.id.delete_main);
			previewMainLayout = (LinearLayout) contentView.findViewById(
					R.id.preview_main);

			enableMainImage = (ImageView) contentView
					.findViewById(R.id.enable_main_img);
			enableMainText = (TextView) contentView
					.findViewById(R.id.enable_main_text);

			toolMenuPopup = new PopupWindow(contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			setToolMenuListeners();

			Map map = AppGlobals.getAdEntries();
			if (map != null) {
				int pageIndex = adPager.getCurrentItem();
				DialogConfig config = (DialogConfig) map.get(pageIndex);
				if (config != null) {
					Logger.logInfo(logPrefix + "showToolMenuWindow, " +
							"update popupwindow image");
					setAdSwitch(config.isEnabled());
				}
				Logger.logInfo(logPrefix + "showToolMenuWindow, map not null");
			} else {
				Logger.logInfo(logPrefix + "showToolMenuWindow, map null");
			}
		}

		toolMenuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_icon_ad));
		toolMenuPopup.setFocusable(true);

		int[] anchorLocation = new int[2];
		view.getLocationInWindow(anchorLocation);
		// y is the anchor's top in window coordinates plus its height plus 13 px, so a top of 100
		// and a height of 48 give 161, just below the anchor. x is 10 dp in from the right edge
		// because of Gravity.RIGHT.
		int y = anchorLocation[1] + view.getHeight() + 13;

		// show the popup window below the anchor, at the right side
		toolMenuPopup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT,
				DisplayUtils.dpToPx(10), y);
	}

	private void handleSendText(String message) {
		if (message == null || message.equals("")) {
			// An outer link visit that gave no url leaves its null placeholder; it goes.
			AppGlobals.getAdEntries().values().remove(null);
			return;
		}
		
		TextView txtView = new TextView(this);
		
		if(!(message.contains("http://")) && !(message.contains("https"))){
			message = "http://" + message;
		}
		txtView.setText(getString(R.string.ad_type_url_info) + message);
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ad_url_size));
		txtView.setGravity(Gravity.CENTER);
		txtView.setLineSpacing(15, 1);
		txtView.setTextColor(getResources().getColor(R.color.font_color_fzlantinghei));

		Map map = AppGlobals.getAdEntries();
		Logger.logInfo(logPrefix + "handleSendTextbefore for loop");
		Logger.logInfo(logPrefix + "handleSendText map size: " + map.size());

		 for(Iterator it = map.keySet().iterator();it.hasNext();){ 
	            Object keyObj = it.next();
	            int pageIndex = (Integer)keyObj;
	            DialogConfig config = (DialogConfig)map.get(keyObj);

	            if(config != null){
	            	continue;
	            }

	            Logger.logInfo(logPrefix + "handleSendText, pageIndex:" + pageIndex);
	            DialogConfig dialogConfig = new DialogConfig();
				dialogConfig.setAnchorView(txtView);
				dialogConfig.setEnabled(true);
				dialogConfig.setId(pageIndex + 1);
				dialogConfig.setFromType(2);

				AppGlobals.putAdEntry(pageIndex, dialogConfig);
				fillSpecificAdPosition(pageIndex, dialogConfig);
				
				Logger.logInfo(logPrefix + "handleSendText, url: " + message);
				setUrlAd(pageIndex, message);
				setAdSwitch(true);
	        }
		
		// Clearing the outer link stops the next onResume from adding the same url again.
		AppGlobals.setOuterLink("");
	}

	/**
	 * Shows the on/off state on the ad_tool_switch label. The popup row offers the opposite
	 * action: enable when status is false, disable when it is true. Before the popup exists, only
	 * the label changes.
	 */
	void setAdSwitch(boolean status) {

		Logger.logInfo(logPrefix + "setAdSwitch called");
		TextView adState = (TextView) findViewById(R.id.ad_tool_switch);
		adState.setText(status ? R.string.home_ad_on : R.string.home_ad_off);

		// setImage
		if (toolMenuPopup != null) {
			Logger.logInfo(logPrefix + "setAdSwitch menuToolPopup not null");
			if (!status) {
				Logger.logInfo(logPrefix + "setAdSwitch allow enable");
				enableMainImage.setImageResource(R.drawable.icon_ad_poptool_selected);
				enableMainText.setText(getString(R.string.g_enable));
			} else {
				Logger.logInfo(logPrefix + "setAdSwitch allow disable");
				enableMainImage.setImageResource(R.drawable.icon_ad_poptool_disabled_bigger);
				enableMainText.setText(getString(R.string.g_disable));
			}
		} else {
			Logger.logInfo(logPrefix + "setAdSwitch menuToolPopup null");
		}
	}

	/**
	 * Uploads the picture saved by the module editor, whose name and path come from
	 * ModuleRegistry, to router slot slot; setModPicAndUpload passes page + 1. The url joins the
	 * local upload url, the slot number and the source parameter as strings. No listener is set on
	 * the UploadTask.
	 */
	@SuppressLint("NewApi")
	private void uploadModPic(int slot) {

		Logger.logInfo(logPrefix + "in upLoadingModPic");
		AdInfo adInfo = new AdInfo();
		String url = RouterUrls.getAdvertiseLocalUploadUrl() 
		             + slot + RouterUrls.getSourceParam();
		Logger.logInfo(logPrefix + "upLoadingModPic, url: " + url);
		
		adInfo.setFileName(ModuleRegistry.saveName);
		adInfo.setFilePath(ModuleRegistry.savePath);
		adInfo.setUrl(url);
		UploadTask uploadTask = new UploadTask();			
		Logger.logInfo(logPrefix + "upLoadingModPic");
		uploadTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, adInfo);
	}

	/**
	 * Binds the tool button, the dot row and the loading spinner. initAdPager relies on
	 * pagerNavigation and loadingProgress, so initData runs this first.
	 */
	private void initViews() {
		toolMenuButton = (Button) findViewById(R.id.ad_tool_menu);
		toolMenuButton.setOnClickListener(new HomeAdToolButtonListener(this));

		pagerNavigation = (LinearLayout) findViewById(R.id.ad_pager_navigation);
		loadingProgress = (ProgressBar) findViewById(R.id.loading_img_progressbar);
	}

	/*
	 * download the ad picture of the given position from the router
	 */
	@SuppressLint("NewApi")
	private void downloadAdPic(int position) {

		// Runs the loader for one page on the thread pool, so it does not wait behind other
		// AsyncTasks on the serial executor.
		AdBitmapLoader loader = new AdBitmapLoader(this, position);

		loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends a GET for the ad file of position with the router session cookie and the logon url as
	 * Referer. It returns the body stream, or null when execute throws IOException. It blocks on
	 * network I/O, so it belongs off the main thread, and closing the stream is left to the
	 * caller.
	 */
	final InputStream downloadBmpStream(int position) {
		HttpClient client = new DefaultHttpClient();

		String url = RouterUrls.getAdvertiseFileUrl()
				+ position + RouterUrls.getCompressTypeParam();
		Logger.logInfo(logPrefix + "downloadBmpStream, url: " + url);
		HttpGet get = new HttpGet(url);

		// send the session cookie with the request
		get.addHeader("Cookie", "COOKIE=" + RouterUrls.getRouterState().getCookie());
		get.addHeader("Referer", RouterUrls.getLogonUrl());
		Logger.logInfo(logPrefix + "downloadBmpStream before execute! ");

		InputStream is = null;
		try {
			HttpResponse response = client.execute(get);
			is = response.getEntity().getContent();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return is;
	}

	private void handleSharedMsg() {
		// Consumes, in this order, what other screens left in the globals: a shared outer link, a
		// pending picture download and a picture saved by the module editor. It runs on every
		// onResume.
		String message = AppGlobals.getOuterLink();
		Logger.logInfo(logPrefix + "rxSharedMsg: " + message);
		handleSendText(message);

		// A pending ad download of -1 means none is pending. It is reset after one attempt so each
		// request runs once.
		if (AppGlobals.getPendingAdDownload() != -1) {
			downloadAdPic(AppGlobals.getPendingAdDownload());
		}
		AppGlobals.setPendingAdDownload(-1);

		// pictureSaved marks a picture left by the module editor; it is cleared after upload so
		// the picture goes up only once.
		if (ModuleRegistry.pictureSaved) {
			setModPicAndUpload();
			ModuleRegistry.pictureSaved = false;
		}
	}

	// show the picture made in the module editor on the current page,
	// then upload it
	private void setModPicAndUpload() {
		// The saved picture is decoded through BitmapTool with the screen width and height. It is
		// stored as an enabled picture entry for the current page with id page + 1, drawn through
		// a what-0 message to handler, and then uploaded to slot page + 1; page 2, for example,
		// uploads to slot 3.
		Logger.logInfo(logPrefix + "in setModPicAndUpload");
		int wScreen = (int) DisplayUtils.getScreenWidth();
		int hScreen = (int) DisplayUtils.getScreenHeight();

		Bitmap curBitmap = BitmapTool.decodeSampled(ModuleRegistry.savePath,
				wScreen, hScreen);

		int curPageIndex = adPager.getCurrentItem();
		ImageView img = new ImageView(this);
		img.setImageBitmap(curBitmap);
		img.setScaleType(ScaleType.CENTER_INSIDE);

		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.setAnchorView(img);
		dialogConfig.setEnabled(true);
		dialogConfig.setId(curPageIndex + 1);
		dialogConfig.setFromType(1);
		AppGlobals.putAdEntry(curPageIndex, dialogConfig);

		Message msg = Message.obtain();
		Logger.logInfo(logPrefix + "setModPicAndUpload, position: " + curPageIndex);
		msg.obj = curPageIndex;
		msg.what = 0;
		Logger.logInfo(logPrefix + "setModPicAndUpload before sendMessage");
		handler.sendMessage(msg);

		Logger.logInfo(logPrefix + "before uploading mod pic");
		uploadModPic(curPageIndex + 1);
	}

	/**
	 * Sends a Del request that selects the ad of pageIndex by its stored id, and the result goes
	 * to AdDeleteCallback together with the page index. The page must have an entry, or getId
	 * throws on a null config. A URI error is only printed.
	 */
	final void deleteAd(int pageIndex) {
		DialogConfig config = (DialogConfig) AppGlobals.getAdEntries().get(pageIndex);

		Logger.logInfo(logPrefix + "delete clicked, curPageIndex: " + pageIndex);
		RequestSettings settings = new RequestSettings(context);

		try {
			settings.setUri(RouterUrls.getAdvertiseEditUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}

		settings.putParam("Option", "Del");
		settings.putParam("select", config.getId() + "");

		SettingTask settingTask = new SettingTask();
		settingTask.setListener(new AdDeleteCallback(this, pageIndex));
		settingTask.execute(settings);
	}

	/*
	 * tool menu in the home tab, to deal with the commands of "enable,
	 * delete..."
	 */
	private void setToolMenuListeners() {
		// Needs the popup's row layouts to be bound, which is why showToolMenuWindow calls this
		// right after finding them.
		enableMainLayout.setOnClickListener(new AdConfirmClickListener(this));

		deleteMainLayout.setOnClickListener(new AdDeleteClickListener(this));

		previewMainLayout.setOnClickListener(new AdPreviewClickListener(this));
	}

	/*
	 * enable or disable the advertise on the given page
	 */
	final void enableAd(int pageIndex) {
		// Toggles the router state of the page's ad. A disabled entry is sent with option Enable
		// and intenable 1, and an enabled one with Disable and intenable 0, each along with its
		// id, name, fromType and url. The two directions report to different callbacks, and each
		// is given the page index. The page must have an entry, or isEnabled throws.
		RequestSettings setting = null;
		SettingTask task;
		DialogConfig config = (DialogConfig) AppGlobals.getAdEntries().get(pageIndex);

		Logger.logInfo(logPrefix + "enable clicked, curPageIndex: " + pageIndex);
		setting = new RequestSettings(context);
		task = new SettingTask();

		try {
			setting.setUri(RouterUrls.getAdvertiseEditUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if (!config.isEnabled()) {
			Logger.logInfo(logPrefix + "enableCurrentAd enable Ad");
			setting.putParam("option", "Enable");
			setting.putParam("select", config.getId() + "");
			setting.putParam("name", config.getName());
			setting.putParam("intfromtype", config.getFromType() + "");
			setting.putParam("intenable", "1");
			setting.putParam("url", config.getUrl());
			task.setListener(new AdEnableCallback(this, pageIndex));
		} else {
			Logger.logInfo(logPrefix + "enableCurrentAd disable Ad");
			setting.putParam("option", "Disable");
			setting.putParam("select", config.getId() + "");
			setting.putParam("name", config.getName());
			setting.putParam("intfromtype", config.getFromType() + "");
			setting.putParam("intenable", "0");
			setting.putParam("url", config.getUrl());
			task.setListener(new HomeAdEnableCallback(this, pageIndex));
		}

		task.execute(setting);
	}

	/*
	 * delete the advertise of the given page, and reset the layout
	 */
	private void deleteLocalAd(int pageIndex) {
		// Removes the ad views from the frame of pageIndex and shows the page's "new" badge again.
		// A frame with exactly one child is only logged. With more children, those past the first
		// two are removed, so 3 children lose index 2. For a picture, the entry is marked disabled
		// and renamed, dropped from the map, its bitmap is recycled and the label is set off; that
		// path needs an entry for the page, or setEnabled throws.
		FrameLayout frame = null;
		boolean txtViewExist = false;
		Logger.logInfo(logPrefix + "in deleteLocalAd");
		frame = (FrameLayout) ((View) pageViews.get(pageIndex))
				.findViewById(R.id.ad_pager_frame);

		int count = frame.getChildCount();
		if (count != 1) {
			Logger.logInfo(logPrefix + "deleteLinearLayout, count: " + count);

			while (count > 2) {
				Logger.logInfo(logPrefix + "removeViewAt: " + count);
				// Remember whether a text ad was removed; its caller drops its map entry, and it skips
				// the bitmap cleanup below.
				if(frame.getChildAt(count -1) instanceof TextView){
					txtViewExist = true;
				}
				frame.removeViewAt(count - 1);
				count--;
			}
			
			ImageView newFlag = (ImageView) frame.findViewById(R.id.ad_pager_new);
			newFlag.setVisibility(View.VISIBLE);

			if(txtViewExist){
				Logger.logInfo(logPrefix + "delete TextView Ad");
				return;
			}

			Map map = AppGlobals.getAdEntries();

			DialogConfig bean = (DialogConfig) map.get(pageIndex);
			bean.setEnabled(false);
			bean.setName(getString(R.string.home_ad_name));

			bean = (DialogConfig) map.get(pageIndex);
			
			// drop the cached ad of this page
			AppGlobals.getAdEntries().remove(pageIndex);

			if (bean != null) {
				if(bean.getAnchorView() instanceof TextView)
					return;
				else {
					ImageView imgView = (ImageView)bean.getAnchorView();
					if(imgView != null){
						Drawable previousDrawable = imgView.getDrawable();
						if(previousDrawable == null){
							Logger.logInfo(logPrefix + "deleteLocalAd previousbitmap null");
						}
						if(previousDrawable != null 
								&& previousDrawable instanceof BitmapDrawable){
							Bitmap previousBitmap = ((BitmapDrawable) previousDrawable).getBitmap();
                    		// The bitmap is recycled only after its view has left the frame, since
                    		// drawing a recycled bitmap throws; the isRecycled check skips a
                    		// bitmap that was already freed.
                    		if (previousBitmap != null && !previousBitmap.isRecycled()) {
                    			previousBitmap.recycle();
                    			Logger.logInfo(logPrefix + "deleteLocalAd bg imgage bitmap");
                    		} else {
                    			Logger.logInfo(logPrefix + "deleteLocalAd bitmap recycled");
                    		}
						}
						else{
							Logger.logInfo(logPrefix + "deleteLocalAd drawable null");
						}
					}
				}
			} else {
				Logger.logInfo(logPrefix + "deleteLocalAd, bean null! ");
			}

			setAdSwitch(false);
		} else {
			Logger.logInfo(logPrefix + "deleteFrameLayout empty ad position");
		}
	}

	/*
	 * check the previous ads and fill applicable ads to every ad page; create
	 * three skeleton pages here
	 */
	private void initAdPager() {
		// The adapter wraps the live pageViews list, and ensureThreePages adds the pages after
		// setAdapter, notifying the adapter after each one. Dot 0 is highlighted because the pager
		// starts at item 0.
		adPager = (ViewPager) findViewById(R.id.adHomePager);

		pageViews = new ArrayList();
		pagerAdapter = new AdPagerAdapter(pageViews);
		adPager.setAdapter(pagerAdapter);
		adPager.setCurrentItem(0);
		adPager.setOnPageChangeListener(new AdPageChangeListener(this));

		// create the three pages
		ensureThreePages();
		((ImageView) navDots.get(0))
				.setBackgroundResource(R.drawable.navigation_dot_focous);

		// With verbose debug on, nothing is loaded from the router. Otherwise, picture requests
		// start, cached entries are placed on their pages, and the label follows page 0's entry,
		// or is off when that page is empty.
		if (!DebugFlags.isVerbose()) {
			downloadTypePicAds();

			fillAdPositionFromRouter();

			DialogConfig config = (DialogConfig) AppGlobals.getAdEntries().get(0);
			if (config == null) {
				setAdSwitch(false);
			} else {
				setAdSwitch(config.isEnabled());
			}
		}
	}

	/*
	 * check the json string, download the advertise pic if needed in the second
	 * loading case
	 */
	@SuppressLint("NewApi")
	private void downloadTypePicAds() {
		// For each module-list entry that is a picture (fromtype other than 2) and occupied,
		// requests the file by its id on the thread pool, with HomeAdRefreshCallback holding that
		// id. Each entry has its own try, so a bad entry is printed and the loop goes on. A null
		// module list returns at once.
		String url;

		if (AppGlobals.getModuleList() == null) {
			Logger.logInfo(logPrefix + "Enter downloadTypePicAd, json empty");
			return;
		}

		Logger.logInfo(logPrefix + "Enter downloadTypePicAd");

		JSONArray array = AppGlobals.getModuleList();

		for (int i = 0; i < array.length(); i++) {
			try {
				RequestSettings setting = new RequestSettings(context);

				int type = array.getJSONObject(i).getInt("fromtype");
				int id = array.getJSONObject(i).getInt("id");
				int occupy = array.getJSONObject(i).getInt("occupy");

				if(type != 2 && occupy == 1){
					Logger.logInfo(logPrefix + "downloadTypePicAd: fromtType: " + type + " i: " + i);
					Logger.logInfo(logPrefix + "downloadTypePicAd, id: " + id);

					url = RouterUrls.getAdvertiseFileUrl()
							+ id + RouterUrls.getCompressTypeParam();
					Logger.logInfo(logPrefix + "downloadTypePicAd, url: "
							+ url);
					setting.setUri(url);
					setting.setMethod(HttpMethod.GET);
					setting.setListener(new HomeAdRefreshCallback(this, id));

					SettingTask settingTask = new SettingTask();

					Logger.logInfo(logPrefix +
							 "before polling execute");

					lastPollTime = System.currentTimeMillis();
					settingTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, setting);
				}
				else{
					Logger.logInfo(logPrefix + "downloadTypePicAd: fromtType: 3");
					// url ads are handled in handleAdInfoList
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * fill the ad pages with the ads cached from the router
	 */
	private void fillAdPositionFromRouter() {
		// Hides the loading spinner and attaches each cached entry's view to the frame of the page
		// with the same key, hiding that page's badge. Keys must be valid page indices. Null
		// entries are skipped, but an entry with a null view ends the loop and leaves later keys
		// unfilled. A view that already has a parent makes addView throw.
		FrameLayout frame;

		Map map = AppGlobals.getAdEntries();
		Logger.logInfo(logPrefix + "fillAdPositionFromRouter, mapSize: " + map.size());

		loadingProgress.setVisibility(View.GONE);
		
		for(Iterator it = map.keySet().iterator();it.hasNext();){
			Object keyObj = it.next();
	            int keyValue = (Integer)keyObj;
			
			Logger.logInfo(logPrefix + "keyValue: " + keyValue);
			if (map.get(keyValue) == null) {
				continue;
			}
			View view = (View) pageViews.get(keyValue);

			if(((DialogConfig) map.get(keyValue)).getAnchorView() instanceof TextView){
				TextView txtView = (TextView)((DialogConfig) map.get(keyValue)).getAnchorView();

				if (txtView != null) {
					ImageView newAdTag = (ImageView) view.findViewById(R.id.ad_pager_new);
					newAdTag.setVisibility(View.GONE);

					frame = (FrameLayout) view.findViewById(R.id.ad_pager_frame);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);

					txtView.setLayoutParams(params);

					Logger.logInfo(logPrefix + "fillAdPosition" +
							 "before addview, txtView txt" + txtView.getText().toString());

					frame.addView(txtView);
				} else {
					Logger.logInfo(logPrefix + "fillAdPositionFromRouter null txtView");
					break;
				}
			}
			else{
				Logger.logInfo(logPrefix +
						 "set Content pic, download thread dealing with");

				ImageView img = (ImageView)((DialogConfig) map.get(keyValue)).getAnchorView();

				if (img != null) {
					ImageView newAdTag = (ImageView) view.findViewById(R.id.ad_pager_new);
					newAdTag.setVisibility(View.GONE);
					frame = (FrameLayout) view.findViewById(R.id.ad_pager_frame);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					img.setLayoutParams(params);

					frame.addView(img);
				} else {
					Logger.logInfo(logPrefix + "fillAdPositionFromRouter null img");
					break;
				}
			}
		}
	}

	/**
	 * Sends a GET to the advertise edit url with the session cookie and Referer, and returns the
	 * raw response, or null after an IOException. It blocks on the network, so it belongs off the
	 * main thread.
	 */
	final HttpResponse fetchAdResponse() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(RouterUrls.getAdvertiseEditUrl());
		// send the session cookie with the request
		get.addHeader("Cookie", "COOKIE=" + RouterUrls.getRouterState().getCookie());
		get.addHeader("Referer", RouterUrls.getLogonUrl());

		HttpResponse response = null;
		try {
			response = client.execute(get);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Only the Wi-Fi network is checked, so a mobile data connection does not count.
	 */
	final boolean isNetworkConnected() {
		ConnectivityManager conman = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi link that is still connecting also counts as connected.
		NetworkInfo.State wifi = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		return wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING;
	}

	/**
	 * Order matters: initViews binds what initAdPager uses, and the activity registers itself in
	 * AppGlobals only after its pages exist.
	 */
	@Override
	protected void initData() {
		setTitleRes(R.string.home_ad_title);
		
		Logger.logInfo(logPrefix + "init");

		initViews();
		initAdPager();
		AppGlobals.setCurrentActivity(HomeAdWorker.this);
	}

	/**
	 * Runs HomeAdFetchTask with execute(), so it queues on AsyncTask's default executor rather
	 * than on the thread pool used for picture downloads.
	 */
	public void loadAdPage(int pageIndex) {
		HomeAdFetchTask task = new HomeAdFetchTask(this, pageIndex);
		task.execute();
	}

	/**
	 * Handles the new-ad dialog rows: "down" shows the pressed white icon, "up" restores the icon
	 * and opens the matching screen, and any other flag restores the icon. An id that is neither
	 * the module-edit image nor the outer-link image is treated as the USB row. flag must not be
	 * null, since equals is called on it.
	 */
	public void onOptionSelected(int id, String flag) {
		if (flag.equals("down")) {
			if (id == R.id.new_mod_edit_img) {
				modEditImage.setImageResource(R.drawable.dlg_icon_module_edit_white);
			} else if (id == R.id.new_outer_link_img) {
				outerLinkImage.setImageResource(R.drawable.dlg_icon_outerlink_white);
			} else {
				usbUploadImage.setImageResource(R.drawable.dlg_icon_usbupload_white);
			}
		} else if (flag.equals("up")) {
			if (id == R.id.new_mod_edit_img) {
				modEditImage.setImageResource(R.drawable.dlg_icon_module_edit);
				modEditLayout.setBackgroundColor(Color.WHITE);
				startActivity(new Intent(this, AdmakingModuleMain.class));
				newAdDialog.dismiss();
			} else if (id == R.id.new_outer_link_img) {
				outerLinkImage.setImageResource(R.drawable.dlg_icon_outerlink);
				usbUploadSelected.setVisibility(View.GONE);
				outerLinkLayout.setBackgroundColor(Color.WHITE);
				
				// The null entry for the current page is the placeholder that handleSendText fills
				// on return, or removes if no url came back.
				AppGlobals.putAdEntry(
							adPager.getCurrentItem(), null);

				ModuleRegistry.outerlinkFromHome = true;
				startActivity(new Intent(this, AdmakingOuterlink.class));
				newAdDialog.dismiss();
			} else {
				usbUploadImage.setImageResource(R.drawable.dlg_icon_usbupload);
				usbUploadLayout.setBackgroundColor(getResources().getColor(R.color.g_white));
				Intent intent = new Intent();
				// The USB screen receives the current page index in the "pageIndex" extra.
				intent.putExtra("pageIndex", adPager.getCurrentItem());
				intent.setClass(this, AdmakingUsbUploading.class);
				startActivity(intent);
				newAdDialog.dismiss();
			}
		} else {
			// Any flag other than "down" or "up" restores the normal icon.
			if (id == R.id.new_mod_edit_img) {
				modEditImage.setImageResource(R.drawable.dlg_icon_module_edit);
			} else if (id == R.id.new_outer_link_img) {
				outerLinkImage.setImageResource(R.drawable.dlg_icon_outerlink);
			} else {
				usbUploadImage.setImageResource(R.drawable.dlg_icon_usbupload);
			}
		}
	}

	@Override
	protected void hideKeyboard(View view) {
		super.hideKeyboard(view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_adworker;
	}

	// define the page layout here
	public void ensureThreePages() {
		// Adds three pages whenever fewer than three exist, so it is meant for the empty list that
		// initAdPager creates. Each page gets a badge click listener, a page click listener and a
		// 10 dp navigation dot. The adapter is notified after each add so the pager sees the grown
		// list.
		if (pageViews.size() >= 3)
			return;

		LayoutInflater inflater = this.getLayoutInflater();
		for (int i = 0; i < 3; i++) {
			View view = inflater.inflate(R.layout.widget_ad_pager, null);

			View adPagerNew = view.findViewById(R.id.ad_pager_new);
			adPagerNew.setOnClickListener(new HomeAdActionListener(this));

			view.setOnClickListener(new HomeAdPagerClickListener(this));
			pageViews.add(view);

			pagerAdapter.notifyDataSetChanged();
			Logger.logInfo("Add new page : " + pageViews.size());

			// Add navigation dot
			navDot = new ImageView(this);
			navDot.setLayoutParams(new LinearLayout.LayoutParams(
					DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10)));
			navDot.setBackgroundResource(R.drawable.navigation_dot_normal);
			navDots.add(navDot);

			pagerNavigation.addView(navDot);
		}
	}

	protected void showNewAdDialog() {
		// As with the exit dialog, the layout is set after show(), and only then are the dialog's
		// views bound to fields.
		newAdDialog = new AlertDialog.Builder(this).create();

		newAdDialog.show();
		Window window = newAdDialog.getWindow();
		window.setContentView(R.layout.widget_newad_popup);
		initNewAdDialogViews(window, newAdDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logInfo(logPrefix + "onDestroy called!!");
	}

	/**
	 * Back opens the exit dialog and Menu is only logged; super.onKeyDown is not called, and false
	 * is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logInfo(logPrefix + "onKeyDown: keyCode -- " + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			Logger.logInfo(logPrefix + "KeyEvent.KEYCODE_MENU");
			break;

		case KeyEvent.KEYCODE_BACK:
			Logger.logInfo(logPrefix + "KeyEvent.KEYCODE_BACK");
			showExitDialog(keyCode, event);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * handleSharedMsg runs on every resume, including the first one after creation, so results
	 * from the screens opened by onOptionSelected are applied when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.logInfo(logPrefix + "onResume called");
		handleSharedMsg();
	}
}
