/*
 * Runs the ad-making screen: a frame that holds template pictures, editable text fields and a
 * draggable caption image, with a bottom bar of four buttons that each open a panel for templates,
 * captions, effects or tone. initData looks up the views, binds listeners, then builds a
 * DrawModule on mainFrame for the template at moduleIndex and draws it. onActivityResult decodes
 * each chosen picture to its slot's size and hands it to DrawModule. onClick starts effect workers
 * on separate threads and uses effectProgressBar as a busy flag, while applyToneFilters redraws
 * the current pictures through one combined colour matrix. Caption size, position and selection
 * live in static ModuleRegistry fields; releaseResources on destroy clears them and frees the
 * bitmaps. saveAdImage renders mainFrame into a bitmap and passes it to SavePicFrameTask.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.DrawModule;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.ui.widget.VerticalScrollView;
import com.elranex.smb.adrouterclient.utils.BitmapTool;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;
import com.elranex.smb.adrouterclient.utils.UriPathUtils;
import com.elranex.smb.adrouterclient.utils.VersionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The superclass hooks used here are getLayoutId for the layout, initData for setup,
 * setupActionBar, and the left and right action-bar button callbacks; the bottom bar, the text
 * tools and the tone controls all share this one activity's fields.
 */
public class AdmakingModuleMain extends BottomButtonActivity {

	/**
	 * These two fields are not read or written in this class; isDoubleTap gets its events as
	 * parameters instead.
	 */
	MotionEvent touchDownEvent;
	MotionEvent touchUpEvent;

	/**
	 * saveAdImage makes this visible before it hands off the rendered bitmap; nothing in this
	 * class hides it again.
	 */
	ProgressBar saveProgressBar;

	VerticalScrollView scrollView;
	/**
	 * Written by captureTextParamFlags and turned back into the three style flags by
	 * restoreTextParamFlags; public, so other classes can read or set the packed value.
	 */
	public int textParamState = 0;
	/**
	 * A second slot with the same packing, filled by captureSavedTextParamFlags and read by
	 * restoreSavedTextParamFlags, so two snapshots of the style flags can be kept at the same
	 * time.
	 */
	public int textParamStateSaved = 0;
	/****************************** 功能调整相关 ********************************/
	int moduleIndex = 0; // main module index
	/**
	 * -1 means no pending highlight. onClick sets 0 to 11 before it starts a worker, and
	 * updateEffectTextColors colours the matching effect label and then sets it back to -1, so
	 * each selection is highlighted once.
	 */
	private int effectSelectionId = -1;

	int placedPictureCount = 0;

	/**
	 * Starts at 0 and is not assigned in this class; initMainViews logs it right after it
	 * registers the pre-draw listener.
	 */
	int bottomLayoutHeight = 0;

	/**
	 * The picture canvas: DrawModule draws into it, the caption view is added to it,
	 * applyToneFilters swaps image views in it, and saveAdImage renders it to a file.
	 */
	FrameLayout mainFrame;
	/** 底部布局总层 */
	LinearLayout bottomLayout;
	/** 选择模板按钮所在层 */
	LinearLayout moduleButtonLayout;
	/** 标题按钮所在层 */
	LinearLayout captionButtonLayout;
	/** 添加效果按钮所在层 */
	LinearLayout effectButtonLayout;
	/** 调整色调按钮所在层 */
	LinearLayout toneButtonLayout;
	/** 模板图标层 */
	LinearLayout moduleThumbnailLayout;
	/** 标题图标层 */
	private LinearLayout captionThumbnailLayout;
	/** 效果图标层 */
	private HorizontalScrollView effectScrollView;
	// get effect icon's container;
	private LinearLayout effectLayout;

	RelativeLayout rootLayout;

	/** 色调调整层 */
	RelativeLayout toneLayout;

	/** 模板1图标层 */
	private LinearLayout moduleLayout1;
	/** 模板2图标层 */
	private LinearLayout moduleLayout2;
	/** 模板3图标层 */
	private LinearLayout moduleLayout3;
	/** 模板4图标层 */
	private LinearLayout moduleLayout4;
	/** 模板5图标层 */
	private LinearLayout moduleLayout5;

	/** 点击的底部布局图标 */
	private LinearLayout selectedFootButton = null;

	/** 底部按钮对应的子布局 */
	ViewGroup[] footPanels = new ViewGroup[4];

	/**
	 * The text style bar; updateTextStyleButtons, updateTextSizeButton and updateTextColorButton
	 * change nothing while it is not visible.
	 */
	LinearLayout textModifierLayout;

	private LinearLayout textSizeOptionsLayout;

	private LinearLayout textColorOptionsLayout;

	private LinearLayout textSizeLayout;
	private LinearLayout textColorLayout;
	private LinearLayout textBoldLayout;
	private ImageView textBoldIcon;
	private TextView textBoldLabel;
	private LinearLayout textItalicsLayout;
	private ImageView textItalicsIcon;
	private TextView textItalicsLabel;
	private LinearLayout textUnderlineLayout;
	private ImageView textUnderlineIcon;
	private TextView textUnderlineLabel;
	private TextView framePaddingTop;

	private TextView moduleIconText1;
	private TextView moduleIconText2;
	private TextView moduleIconText3;
	private TextView moduleIconText4;
	private TextView moduleIconText5;

	/**
	 * Filled by initViews in icon order, so index 0 belongs to icon_module_1 and index 4 to
	 * icon_module_5.
	 */
	TextView[] moduleIconTexts = new TextView[5];

	private TextView captionIconText1;
	private TextView captionIconText2;
	private TextView captionIconText3;
	private TextView captionIconText4;

	private TextView captionIconText5;

	/**
	 * Index i matches icon_caption_(i+1); highlightCaptionText(i) colours entry i and dims the
	 * rest, so all five must be set by initViews first.
	 */
	private TextView[] captionIconTexts = new TextView[5];

	/**
	 * updateBottomPaddingColor sets its background colour from moduleIndex.
	 */
	private TextView bottomPaddingView;

	/****************************** 画图相关 ********************************/
	/** 画图控制类 */
	DrawModule moduleManager;

	/****************************** 文字色调调节相关 ********************************/

	SeekBar saturationSeekBar;

	/**
	 * hideToneLayout puts all three tone seek bars back to progress 50.
	 */
	SeekBar brightnessSeekBar;

	SeekBar contrastSeekBar;

	/**
	 * Created in setupToneControls; applyToneFilters resets and rebuilds it without a null check,
	 * so setupToneControls has to run before the first tone change.
	 */
	private ColorMatrix combinedMatrix;

	/**
	 * The three per-control matrices start as identity matrices in setupToneControls;
	 * applyToneFilters takes its matrices as parameters and does not read these fields itself.
	 */
	ColorMatrix saturationMatrix;

	ColorMatrix brightnessMatrix;

	ColorMatrix contrastMatrix;

	/**
	 * Visible while an effect worker runs; onClick returns at once while it is visible, so only
	 * one effect starts at a time.
	 */
	ProgressBar effectProgressBar;

	/**
	 * Holds the bitmaps that applyToneFilters creates; recycleToneBitmaps frees them and sets the
	 * list to null, and applyToneFilters creates a new list when it finds null.
	 */
	private ArrayList toneBitmaps = new ArrayList();

	/**
	 * Nothing in this class adds to it; when it is not empty, applyToneFilters tones these bitmaps
	 * instead of the DrawModule originals, so tone is layered on the last effect.
	 */
	ArrayList effectBitmaps = new ArrayList();

	/**
	 * textSizeActive is true while the size options panel is open; textSizeFlag is set when
	 * another text control takes over, so the next updateTextSizeButton draws the normal look once
	 * and clears it again.
	 */
	private boolean textSizeActive = false;

	/**
	 * Set to true by textSetting when the colour, bold, italic or underline control is chosen;
	 * updateTextSizeButton reads it and sets it back to false.
	 */
	private boolean textSizeFlag = false;

	private boolean textColorActive = false;

	private boolean textColorFlag = false;

	/**
	 * The three style flags are toggled in textSetting, packed as 1, 2 and 4 by the capture
	 * methods, and drawn by updateTextStyleButtons.
	 */
	private boolean boldActive = false;

	private boolean italicActive = false;

	private boolean underlineActive = false;

	/**
	 * Not assigned in this class; it is read through isKeyboardClosed.
	 */
	boolean keyboardClosed = false;

	/**
	 * When true, the back key and the left button leave without the confirm dialog, even with
	 * pictures placed.
	 */
	boolean exitConfirmDisabled = false;

	boolean bottomLayoutMeasured = false;

	/**
	 * 水印控件
	 */
	ImageView captionImage;

	/****************************** Log Tag ********************************/
	private final String logTag = "AdmakingModuleMain: ";

	/**
	 * Longest time in ms from the first touch up to the second touch down that isDoubleTap still
	 * counts as a double tap.
	 */
	private final int doubleTapTimeoutMs = 200;

	private final int swipeThreshold = 90;

	private ArrayList pendingList = new ArrayList();

	View.OnTouchListener touchListener = new DoubleClickTouchListener(this);

	Handler uiHandler = new EffectResultHandler(this);

	/** 底部按钮图标数组：{普通, 高亮} */
	private static final int[][] footIconDrawables = {
			// 模板按钮
			{
					R.drawable.admaker_foot_module2,
					R.drawable.admaker_foot_module_showy2 },
			// ｛水印，标题｝按钮
			{
					R.drawable.admaker_foot_caption,
					R.drawable.admaker_foot_caption_showy },
			// {标准，效果} 按钮
			{
					R.drawable.admaker_foot_effect,
					R.drawable.admaker_foot_effect_showy },
			// {调节} 按钮
			{ R.drawable.admaker_foot_tone, R.drawable.admaker_foot_tone_showy }, };

	/**
	 * 关闭打开的底部子布局
	 */
	final void hideBottomSubLayout() {
		// 判断当前开了底部的哪个布局
		if (moduleThumbnailLayout.getVisibility() == View.VISIBLE) {
			// Only the first visible panel, checked in the order template, caption, effect, tone,
			// is handled. switchFootButton then runs on that panel's button: if it is
			// selectedFootButton, its toggle-off path restores the icon and clears the selection,
			// but if another button is selected it would show the panel again.
			Logger.logInfo("AdmakingModuleMain: hideBttomSunLayout, hide moduleThumbnaiLayout");
			moduleThumbnailLayout.setVisibility(View.GONE);
			switchFootButton(moduleButtonLayout);
		} else if (captionThumbnailLayout.getVisibility() == View.VISIBLE) {
			Logger.logInfo("AdmakingModuleMain: hideBttomSunLayout, hide moduleThumbnaiLayout");
			captionThumbnailLayout.setVisibility(View.GONE);
			switchFootButton(captionButtonLayout);
		} else if (effectScrollView.getVisibility() == View.VISIBLE) {
			Logger.logInfo("AdmakingModuleMain: hideBttomSunLayout, hide moduleThumbnaiLayout");
			effectScrollView.setVisibility(View.GONE);
			switchFootButton(effectButtonLayout);
		} else if (toneLayout.getVisibility() == View.VISIBLE) {
			Logger.logInfo("AdmakingModuleMain: hideBttomSunLayout, hide moduleThumbnaiLayout");
			// the tone layout is left as it is here
		}

	}

	/**
	 * Only the list in the ModuleRegistry template is emptied; the views are not removed from
	 * mainFrame here.
	 */
	final void removeModuleImages() {
		ArrayList showImgList = ModuleRegistry.getModule(moduleIndex).getImageViews();
		Logger.logInfo("AdmakingModuleMain: removeImageInMod, img numbers: "
				+ showImgList.size());
		// Removing the last element each time means nothing has to shift; an empty list skips the
		// loop.
		while (showImgList.size() > 0) {
			showImgList.remove(showImgList.size() - 1);
		}
		Logger.logInfo("AdmakingModuleMain: removeImageInMod finished! ");
	}

	/**
	 * 绑定底部布局按钮监听函数 包括模板，标题，效果，调节功能按钮
	 */
	private void bindFootButtonListeners() {

		moduleButtonLayout.setOnClickListener(new RefreshClickListener(this));

		captionButtonLayout.setOnClickListener(new AdmakingBackClickListener(
				this));

		effectButtonLayout.setOnClickListener(new AdmakingCancelClickListener(
				this));

		toneButtonLayout.setOnClickListener(new AdmakingCompleteClickListener(
				this));
	}

	private void bindModuleIconListeners() {
		// A single listener instance serves all five template icons, so it must tell them apart by
		// the view it is passed.
		ModuleIconClickListener moduleIconListener = new ModuleIconClickListener(
				this);
		moduleLayout1.setOnClickListener(moduleIconListener);
		moduleLayout2.setOnClickListener(moduleIconListener);
		moduleLayout3.setOnClickListener(moduleIconListener);
		moduleLayout4.setOnClickListener(moduleIconListener);
		moduleLayout5.setOnClickListener(moduleIconListener);
	}

	/**
	 * Runs only when no caption view exists. It builds the view, sizes and places it, and stores
	 * the size and layout params in ModuleRegistry so that addCaptionImage can rebuild the caption
	 * in the same place later.
	 */
	private void drawCaptionImage() {
		if (captionImage == null) {
			Logger.logInfo("AdmakingModuleMain: drawModuleCaption mCaptionImg == null");
			captionImage = new ImageView(this);
			captionImage.setImageResource(R.drawable.img_caption_1);
			captionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The caption is a square of a quarter of the shorter screen side: a 1080 x 1920
			// screen gives min(270, 480) = 270 px.
			float height = DisplayUtils.getScreenWidth() * 0.25f;
			float width = DisplayUtils.getScreenHeight() * 0.25f;
			int captionSize = (int) Math.min(width, height);
			// Kept in static ModuleRegistry fields, so they outlast this view and can be read by
			// other classes.
			ModuleRegistry.captionSize = captionSize;
			ModuleRegistry.captionLayoutParams = new FrameLayout.LayoutParams(
					captionSize, captionSize);
			Logger.logInfo("AdmakingModuleMain: drawModuleCaption captionSize: "
					+ captionSize);
			// Integer arithmetic, multiplying before dividing: a backgroundHeight of 1440 gives 920.
			// leftMargin scales 740 from a 1080 px wide reference: a 1080 px screen gives 740 and
			// a 720 px screen gives 493.
			int topMargin = ModuleRegistry.backgroundHeight * 920 / 1440;
			int leftMargin = (int) (DisplayUtils.screenWidth * 740.0f / 1080.0f);

			// Kept in ModuleRegistry.captionLayoutParams so that addCaptionImage can attach later caption
			// views in the same place.
			ModuleRegistry.captionLayoutParams.setMargins(leftMargin, topMargin, 0, 0);
			// The drag listener gets this activity; setClickable makes the view take touch events
			// itself instead of passing them to mainFrame.
			captionImage.setOnTouchListener(new DragImageButtonTouchListener(
					this));

			captionImage.setClickable(true);

			// Added as the newest child of mainFrame, so the caption is drawn above the pictures
			// already there.
			mainFrame.addView(captionImage, ModuleRegistry.captionLayoutParams);
			ModuleRegistry.captionShown = true;
		} else {
			Logger.logInfo("AdmakingModuleMain: drawModuleCaption2 caption already exists");
		}
	}

	/**
	 * Builds the caption view again from the stored selection. captionResId is a drawable
	 * resource id, and -1 (none) falls back to the first caption. When captionLayoutParams is null, as
	 * after clearCaptionState, the view is built but not attached.
	 */
	final void addCaptionImage() {
		// Callers set captionImage to null before calling whenever they need a new view on top,
		// since nothing is built while a view already exists.
		if (captionImage == null) {
			Logger.logInfo("AdmakingModuleMain: drawModuleCaption mCaptionImg == null");
			captionImage = new ImageView(this);
			if (ModuleRegistry.captionResId != -1) {
				captionImage.setImageResource(ModuleRegistry.captionResId);
			} else {
				captionImage.setImageResource(R.drawable.img_caption_1);
			}
			captionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			captionImage.setOnTouchListener(new DragImageButtonTouchListener(
					this));

			captionImage.setClickable(true);
			// The layout params come from drawCaptionImage; adding the view last puts it above
			// pictures added earlier, and the three later methods use this to keep the caption on
			// top.
			if (ModuleRegistry.captionLayoutParams != null) {
				mainFrame.addView(captionImage, ModuleRegistry.captionLayoutParams);
			}
			ModuleRegistry.captionShown = true;
		} else {
			Logger.logInfo("AdmakingModuleMain: drawModuleCaption2 caption already exists");
		}

	}

	/**
	 * Safe to call more than once: existing matrices are kept, so earlier tone settings survive,
	 * and only the three seek bar listeners are replaced.
	 */
	final void setupToneControls() {
		Logger.logInfo("AdmakingModuleMain: toneHandler");
		// Each matrix is created only on first use, as an identity matrix.
		if (combinedMatrix == null) {
			combinedMatrix = new ColorMatrix();
		}
		if (saturationMatrix == null) {
			saturationMatrix = new ColorMatrix();
		}
		if (brightnessMatrix == null) {
			brightnessMatrix = new ColorMatrix();
		}
		if (contrastMatrix == null) {
			contrastMatrix = new ColorMatrix();
		}

		// Each listener is a new object holding this activity, and it replaces any listener set by
		// an earlier call.
		saturationSeekBar
				.setOnSeekBarChangeListener(new SaturationSeekListener(this));
		brightnessSeekBar
				.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		contrastSeekBar
				.setOnSeekBarChangeListener(new ContrastSeekListener(this));
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// Looks up the template icons, tone controls and text style tools; initMainViews must run
		// first because the rest of setup uses views from both methods.
		moduleLayout1 = (LinearLayout) (findViewById(R.id.icon_module_1));
		moduleLayout2 = (LinearLayout) (findViewById(R.id.icon_module_2));
		moduleLayout3 = (LinearLayout) (findViewById(R.id.icon_module_3));
		moduleLayout4 = (LinearLayout) (findViewById(R.id.icon_module_4));
		moduleLayout5 = (LinearLayout) (findViewById(R.id.icon_module_5));
		effectLayout = (LinearLayout) findViewById(R.id.ad_pic_effect);
		saturationSeekBar = (SeekBar) findViewById(R.id.tone_seekbar_saturation);
		brightnessSeekBar = (SeekBar) findViewById(R.id.tone_seekbar_brightness);
		contrastSeekBar = (SeekBar) findViewById(R.id.tone_seekbar_contrast);
		effectProgressBar = (ProgressBar) findViewById(R.id.effect_progress);
		// text size/color changing view setting

		textSizeOptionsLayout = (LinearLayout) findViewById(R.id.ad_text_size_linear);
		textColorOptionsLayout = (LinearLayout) findViewById(R.id.ad_text_color_linear);
		textModifierLayout = (LinearLayout) findViewById(R.id.ad_module_main_text_modifier);
		// 230 out of 255 leaves the text bar background about 90% opaque.
		textModifierLayout.getBackground().setAlpha(230);
		textSizeLayout = (LinearLayout) findViewById(R.id.mod_text_size);
		textColorLayout = (LinearLayout) findViewById(R.id.mod_text_color);
		textBoldLayout = (LinearLayout) findViewById(R.id.mod_text_bold);
		textBoldIcon = (ImageView) findViewById(R.id.ad_sub_text_bold_img);
		textBoldLabel = (TextView) findViewById(R.id.ad_sub_text_bold_text);
		textItalicsLayout = (LinearLayout) findViewById(R.id.mod_text_italics);
		textItalicsIcon = (ImageView) findViewById(R.id.ad_sub_text_italics_img);
		textItalicsLabel = (TextView) findViewById(R.id.ad_sub_text_italics_text);
		textUnderlineLayout = (LinearLayout) findViewById(R.id.mod_text_underline);
		textUnderlineIcon = (ImageView) findViewById(R.id.ad_sub_text_underline_img);
		textUnderlineLabel = (TextView) findViewById(R.id.ad_sub_text_underline_text);
		moduleIconText1 = (TextView) findViewById(R.id.module1_icon_text);
		moduleIconText2 = (TextView) findViewById(R.id.module2_icon_text);
		moduleIconText3 = (TextView) findViewById(R.id.module3_icon_text);
		moduleIconText4 = (TextView) findViewById(R.id.module4_icon_text);
		moduleIconText5 = (TextView) findViewById(R.id.module5_icon_text);
		// The arrays let later code loop over the five labels by index instead of naming each
		// field.
		moduleIconTexts[0] = moduleIconText1;
		moduleIconTexts[1] = moduleIconText2;
		moduleIconTexts[2] = moduleIconText3;
		moduleIconTexts[3] = moduleIconText4;
		moduleIconTexts[4] = moduleIconText5;
		captionIconText1 = (TextView) findViewById(R.id.caption_icon_text_1);
		captionIconText2 = (TextView) findViewById(R.id.caption_icon_text_2);
		captionIconText3 = (TextView) findViewById(R.id.caption_icon_text_3);
		captionIconText4 = (TextView) findViewById(R.id.caption_icon_text_4);
		captionIconText5 = (TextView) findViewById(R.id.caption_icon_text_5);
		captionIconTexts[0] = captionIconText1;
		captionIconTexts[1] = captionIconText2;
		captionIconTexts[2] = captionIconText3;
		captionIconTexts[3] = captionIconText4;
		captionIconTexts[4] = captionIconText5;
		// setBackground is used only where VersionUtils reports API 17 or later; older devices go
		// through setBackgroundDrawable with the same drawable.
		if (VersionUtils.isAtLeastApi17()) {
			textSizeOptionsLayout.setBackground(getResources().getDrawable(
					R.drawable.down_shadow_new));
			textColorOptionsLayout.setBackground(getResources().getDrawable(
					R.drawable.down_shadow_new));
		} else {
			textSizeOptionsLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.down_shadow_new));
			textColorOptionsLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.down_shadow_new));
		}

		bottomPaddingView = (TextView) findViewById(R.id.scrowview_btm_padding);

		// The tone seek bars start disabled; onActivityResult and switchFootButton enable them
		// only once every template slot has a picture.
		disableToneSeekBars();

		saveProgressBar = (ProgressBar) findViewById(R.id.progressbar_layout_save);
	}

	@SuppressLint("NewApi")
	private void initMainViews() {
		// Looks up the frame, the bottom bar and its four panels, then links each panel to a
		// button position for switchFootButton.
		rootLayout = (RelativeLayout) findViewById(R.id.module_main_id);
		scrollView = (VerticalScrollView) (findViewById(R.id.vscrollView));
		mainFrame = (FrameLayout) findViewById(R.id.ad_making_main_framelayout);
		moduleButtonLayout = (LinearLayout) findViewById(R.id.ad_module_bt_linear);
		captionButtonLayout = (LinearLayout) findViewById(R.id.ad_caption_bt_lienar);
		effectButtonLayout = (LinearLayout) findViewById(R.id.ad_effect_bt_linear);
		toneButtonLayout = (LinearLayout) findViewById(R.id.ad_tone_bt_linear);
		bottomLayout = (LinearLayout) findViewById(R.id.ad_makding_main_bottom_linearlayout);
		moduleThumbnailLayout = (LinearLayout) findViewById(R.id.ad_module_main_module_bt_linear);
		captionThumbnailLayout = (LinearLayout) findViewById(R.id.ad_module_main_caption_bt_linear);
		effectScrollView = (HorizontalScrollView) findViewById(R.id.ad_module_main_effect_bt_hscrow);
		toneLayout = (RelativeLayout) findViewById(R.id.ad_module_main_tone_relative);
		bottomLayout.setBackgroundColor(getResources().getColor(
				R.color.g_bg_showy));
		framePaddingTop = (TextView) findViewById(R.id.framelayout_top_padding);

		// set top up_down shadow effect

		if (VersionUtils.isAtLeastApi17()) {
			moduleThumbnailLayout.setBackground(getResources().getDrawable(
					R.drawable.up_shadow_new));
			captionThumbnailLayout.setBackground(getResources().getDrawable(
					R.drawable.up_shadow_new));
			effectScrollView.setBackground(getResources().getDrawable(
					R.drawable.up_shadow_new));

		} else {
			moduleThumbnailLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.up_shadow_new));
			captionThumbnailLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.up_shadow_new));
			effectScrollView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.up_shadow_new));
		}

		// The order must match the order of the four buttons among bottomLayout's children,
		// because switchFootButton uses a button's child position to pick both its panel here and
		// its row in footIconDrawables.
		footPanels[0] = moduleThumbnailLayout;
		footPanels[1] = captionThumbnailLayout;
		footPanels[2] = effectScrollView;
		footPanels[3] = toneLayout;

		// A pre-draw listener runs before each frame is drawn, so the bottom bar has its measured
		// size by the time the listener sees it.
		bottomLayout.getViewTreeObserver().addOnPreDrawListener(
				new BottomLayoutPreDrawListener(this));

		// Shared through ModuleRegistry so that other classes can reach the scroll view.
		ModuleRegistry.setScrollView(scrollView);
		Logger.logInfo("AdmakingModuleMain: btmLayoutHeight: "
				+ bottomLayoutHeight);
	}

	private void setupListeners() {
		bindModuleIconListeners();
		bindRootListeners();
	}

	private void bindRootListeners() {
		// Both listeners get this activity; mainFrame has its own listener, so taps on the picture
		// frame reach that one and not rootLayout's.
		rootLayout.setOnClickListener(new HideKeyboardClickListener(this));
		mainFrame
				.setOnClickListener(new HideKeyboardAndResetClickListener(this));
		// A global layout listener runs after every layout pass of the tree, including those
		// caused when the window is resized.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(this));
	}

	/**
	 * Tones every current picture with the combined saturation, brightness and contrast matrix and
	 * swaps each shown image view for a new one holding the toned copy. Nothing happens when the
	 * template shows no images.
	 */
	protected void applyToneFilters(ColorMatrix saturationMatrix,
			ColorMatrix brightnessMatrix, ColorMatrix contrastMatrix,
			Paint colorPaint) {
		Logger.logInfo("AdmakingModuleMain: handleResult onStopTrackingTouch begin");
		// get the image views shown in the module
		ArrayList imageViews = ModuleRegistry.getModule(moduleIndex)
				.getImageViews();

		// A null or empty view list returns before any bitmap is made, so a tone change with no
		// pictures placed does nothing.
		if (imageViews == null || imageViews.size() == 0) {
			Logger.logInfo("AdmakingModuleMain: toneHandle no imgs to handle");
			return;
		}
		ArrayList<Bitmap> srcBitmaps;
		// The latest effect output wins when there is one, so tone is applied on top of the effect
		// and not on the raw photos.
		if (effectBitmaps != null && effectBitmaps.size() != 0) {
			srcBitmaps = effectBitmaps;
		} else {
			srcBitmaps = moduleManager.getBitmapList();
		}
		Logger.logInfo("AdmakingModuleMain: toneHandle, saturation, size: "
				+ srcBitmaps.size());
		int size = srcBitmaps.size();

		Bitmap bmp;
		Bitmap colorBmp;
		// reset() goes back to identity first, so matrices from earlier calls do not build up.
		// Because of postConcat, a colour is changed by saturation first, then brightness, then
		// contrast.
		combinedMatrix.reset();
		combinedMatrix.postConcat(saturationMatrix);
		combinedMatrix.postConcat(brightnessMatrix);
		combinedMatrix.postConcat(contrastMatrix);
		// set colorFilter for the paint
		colorPaint
				.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
		// -----get offsets array-------
		ArrayList preToneOffsets = moduleManager.getPicIndexList();
		// ----clear previous toned bitmaps
		recycleToneBitmaps();
		for (int i = 0; i < size; i++) {
			Logger.logInfo("AdmakingModuleMain: before write to contrastBmp");
			bmp = srcBitmaps.get(i);
			Logger.logInfo("AdmakingModuleMain: tone tracker: pos: "
					+ preToneOffsets.get(i));
			Logger.logInfo("AdmakingModuleMain: tone handle: bmp.width: "
					+ bmp.getWidth() + "  ");
			Logger.logInfo("AdmakingModuleMain: tone handle: bmp.height: "
					+ bmp.getHeight() + "  ");
			// Each toned copy is a new ARGB_8888 bitmap of the same size; drawing the source
			// through colorPaint applies the filter and leaves the source unchanged.
			colorBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(colorBmp);
			canvas.drawBitmap(bmp, 0, 0, colorPaint);

			// store toned Bitmaps
			if (toneBitmaps == null) {
				toneBitmaps = new ArrayList();
			}
			toneBitmaps.add(colorBmp);
			// remove the previous printed image
			ImageView v = (ImageView) imageViews.get(0);
			mainFrame.removeView(v);
			// The original's slot index is put in ModuleRegistry just before addPictureUntracked
			// is called with the toned copy.
			ModuleRegistry.setPicIndex(((Integer) preToneOffsets.get(i))
					.intValue());
			imageViews.remove(0); // remove image element in mImgs arrayList
			moduleManager.addPictureUntracked(colorBmp);
			mainFrame.invalidate();
			Logger.logInfo("AdmakingModuleMain: toneHandle brightness finished!");
		}
		// The caption view would now lie below the new picture views, so it is rebuilt and added
		// again to come back on top.
		if (captionImage != null) {
			// add caption btn to the top
			captionImage = null;
			addCaptionImage();

		}
	}

	/**
	 * Frees every toned bitmap from the end of the list, skipping null and already recycled
	 * entries.
	 */
	final void recycleToneBitmaps() {
		if (toneBitmaps != null) {
			Logger.logInfo("AdmakingModuleMain: recycleToneBitmap, size: "
					+ toneBitmaps.size());
			while (toneBitmaps.size() > 0) {
				Object o = toneBitmaps.get(toneBitmaps.size() - 1);
				toneBitmaps.remove(toneBitmaps.size() - 1);
				Bitmap b = (Bitmap) o;
				if (b != null) {
					if (!b.isRecycled()) {
						b.recycle();
					}
				}
			}

			// The list itself is dropped, so anything that adds to it must first create it again,
			// as applyToneFilters does.
			toneBitmaps = null;
		}
	}

	/**
	 * Same as recycleToneBitmaps for the effect output: every bitmap is recycled and the list set
	 * to null, which applyToneFilters treats the same as an empty list.
	 */
	final void recycleEffectBitmaps() {
		if (effectBitmaps != null) {
			Logger.logInfo("AdmakingModuleMain: recycleEffectBitmap, size: "
					+ effectBitmaps.size());
			while (effectBitmaps.size() > 0) {
				Object o = effectBitmaps.get(effectBitmaps.size() - 1);
				effectBitmaps.remove(effectBitmaps.size() - 1);
				Bitmap b = (Bitmap) o;
				if (b != null) {
					if (!b.isRecycled()) {
						b.recycle();
					}
				}
			}

			// After this, applyToneFilters falls back to the DrawModule originals until new effect
			// output arrives.
			effectBitmaps = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_admaking_module_main;
	}

	/**
	 * An active style gets a white background, dark icon and gray label; an inactive one gets a
	 * gray background, white icon and white label. Nothing changes while the text bar is hidden.
	 */
	final void updateTextStyleButtons() {

		if (textModifierLayout.getVisibility() == View.VISIBLE) {

			// update text attributes setting color
			boolean textOtherParamFocused = false;
			// Each of the three styles is drawn on its own, so any mix of bold, italic and
			// underline can be shown.
			if (boldActive) {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused, textBoldBtnClicked");
				textBoldLayout.setBackgroundColor(getResources().getColor(
						R.color.g_white));
				textBoldIcon.setImageResource(R.drawable.text_icon_bold);
				textBoldLabel.setTextColor(getResources().getColor(
						R.color.g_gray));
				textOtherParamFocused = true;
			} else {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused, textBoldImg no one clicked");
				textBoldLayout.setBackgroundColor(getResources().getColor(
						R.color.g_gray));
				textBoldIcon.setImageResource(R.drawable.text_w_icon_bold);
				textBoldLabel.setTextColor(getResources().getColor(
						R.color.g_white));
			}

			if (italicActive) {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused, textItalicsClicked");
				textItalicsLayout.setBackgroundColor(getResources().getColor(
						R.color.g_white));
				textItalicsIcon.setImageResource(R.drawable.text_icon_italics);
				textItalicsLabel.setTextColor(getResources().getColor(
						R.color.g_gray));
				textOtherParamFocused = true;
			} else {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused, textItalicImg no one clicked");
				textItalicsLayout.setBackgroundColor(getResources().getColor(
						R.color.g_gray));
				textItalicsIcon.setImageResource(R.drawable.text_w_icon_italics);
				textItalicsLabel.setTextColor(getResources().getColor(
						R.color.g_white));
			}

			if (underlineActive) {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused, textUnderlineClicked");
				textUnderlineLayout.setBackgroundColor(getResources().getColor(
						R.color.g_white));
				textUnderlineIcon
						.setImageResource(R.drawable.text_icon_underline);
				textUnderlineLabel.setTextColor(getResources().getColor(
						R.color.g_gray));
				textOtherParamFocused = true;
			} else {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused, textUnderLineImg no one clicked");
				textUnderlineLayout.setBackgroundColor(getResources().getColor(
						R.color.g_gray));
				textUnderlineIcon
						.setImageResource(R.drawable.text_w_icon_underline);
				textUnderlineLabel.setTextColor(getResources().getColor(
						R.color.g_white));
			}

			// textOtherParamFocused only decides this log line.
			if (textOtherParamFocused) {
				Logger.logInfo("AdmakingModuleMain: textOtherParamFocused already set, return");
			}
		}

	}

	public boolean isKeyboardClosed() {
		return this.keyboardClosed;
	}

	// style flags: bold = 1, italic = 2, underline = 4, combined by addition
	public void restoreTextParamFlags() {
		// Example: 5 sets bold and underline and clears italic; 0 or any value outside 1 to 7
		// clears all three. The buttons are redrawn afterwards.
		Logger.logInfo(logTag + "in textParamBgReset, editTextFlag_1: "
				+ this.textParamState);
		if (textParamState == 1) {
			this.boldActive = true;
			this.italicActive = false;
			this.underlineActive = false;
		} else if (textParamState == 2) {
			this.italicActive = true;
			this.boldActive = false;
			this.underlineActive = false;
		} else if (textParamState == 4) {
			this.underlineActive = true;
			this.boldActive = false;
			this.italicActive = false;
		}

		else if (textParamState == 3) {
			this.boldActive = true;
			this.italicActive = true;
			this.underlineActive = false;
		} else if (textParamState == 6) {
			this.boldActive = false;
			this.italicActive = true;
			this.underlineActive = true;
		} else if (textParamState == 5) {
			this.boldActive = true;
			this.italicActive = false;
			this.underlineActive = true;
		}

		else if (textParamState == 7) {
			this.boldActive = true;
			this.italicActive = true;
			this.underlineActive = true;
		} else {
			Logger.logInfo("AdmakingModuleMain: textParamBgReset_1 no");
			this.boldActive = false;
			this.italicActive = false;
			this.underlineActive = false;
		}
		Logger.logInfo(logTag
				+ "textParamBgReset_1 before textOtherParamFocused, editTextFlag_1: "
				+ this.textParamState);
		updateTextStyleButtons();

	}

	/**
	 * The reverse of restoreTextParamFlags: bold and italic give 3, all three give 7, none gives
	 * 0, so restoring what was captured gives back the same flags.
	 */
	public void captureTextParamFlags() {

		if (boldActive && !italicActive && !underlineActive) {
			textParamState = 1;
		} else if (italicActive && !boldActive && !underlineActive) {
			textParamState = 2;
		} else if (underlineActive && !boldActive && !italicActive) {
			textParamState = 4;
		}

		else if (boldActive && italicActive && !underlineActive) {
			textParamState = 3;
		} else if (boldActive && !italicActive && underlineActive) {
			textParamState = 5;
		} else if (!boldActive && italicActive && underlineActive) {
			textParamState = 6;
		}

		else if (boldActive && italicActive && underlineActive) {
			textParamState = 7;
		} else {
			textParamState = 0;
		}

	}

	/**
	 * Same packing as captureTextParamFlags, written to the second slot so the first one is left
	 * as it is.
	 */
	public void captureSavedTextParamFlags() {

		if (boldActive && !italicActive && !underlineActive) {
			textParamStateSaved = 1;
		} else if (italicActive && !boldActive && !underlineActive) {
			textParamStateSaved = 2;
		} else if (underlineActive && !boldActive && !italicActive) {
			textParamStateSaved = 4;
		} else if (boldActive && italicActive && !underlineActive) {
			textParamStateSaved = 3;
		} else if (boldActive && !italicActive && underlineActive) {
			textParamStateSaved = 5;
		} else if (!boldActive && italicActive && underlineActive) {
			textParamStateSaved = 6;
		} else if (boldActive && italicActive && underlineActive) {
			textParamStateSaved = 7;
		} else {
			textParamStateSaved = 0;
		}
	}

	/**
	 * Reads the second slot with the same decoding as restoreTextParamFlags, then redraws the
	 * style buttons.
	 */
	public void restoreSavedTextParamFlags() {
		Logger.logInfo("AdmakingModuleMain: in textParamBgReset, editTextFlag_2: "
				+ textParamStateSaved);
		if (textParamStateSaved == 1) {
			boldActive = true;
			italicActive = false;
			underlineActive = false;
		} else if (textParamStateSaved == 2) {
			italicActive = true;
			boldActive = false;
			underlineActive = false;
		} else if (textParamStateSaved == 4) {
			underlineActive = true;
			boldActive = false;
			italicActive = false;
		} else if (textParamStateSaved == 3) {
			boldActive = true;
			italicActive = true;
			underlineActive = false;
		} else if (textParamStateSaved == 6) {
			boldActive = false;
			italicActive = true;
			underlineActive = true;
		} else if (textParamStateSaved == 5) {
			boldActive = true;
			italicActive = false;
			underlineActive = true;
		} else if (textParamStateSaved == 7) {
			boldActive = true;
			italicActive = true;
			underlineActive = true;
		} else {
			Logger.logInfo("AdmakingModuleMain: textParamBgReset_2 no");
			boldActive = false;
			italicActive = false;
			underlineActive = false;
		}
		Logger.logInfo("AdmakingModuleMain: textParamBgReset_2 before textOtherParamFocused");
		updateTextStyleButtons();
	}

	/**
	 * Handles taps on the five caption thumbnails. Every tap closes the thumbnail panel and puts
	 * the caption foot button back to its normal look; a tap on the caption already shown also
	 * removes the caption.
	 */
	public void onClickCaption(View v) {
		int viewId = v.getId();
		Logger.logInfo("AdmakingModuleMain: onClickCaption");

		// A caption view is created first if none exists, so the branches below that call
		// setImageResource always have a view to work on.
		if (captionImage == null) {
			drawCaptionImage();
		}

		switch (viewId) {
		case R.id.icon_caption_1:
			Logger.logInfo("AdmakingModuleMain: onClickCaption icon_caption_1");
			// captionResId holds the drawable id of the caption on screen. Tapping the caption
			// already shown removes it and resets the selection to -1; tapping any other caption
			// swaps the image in place.
			if (ModuleRegistry.getCaptionResId() == R.drawable.img_caption_1) { // onClick second time
				Logger.logInfo("AdmakingModuleMain: caption hide");
				mainFrame.removeView(captionImage);
				captionThumbnailLayout.setVisibility(View.GONE);
				// The caption foot button is reset directly here rather than through
				// switchFootButton, and selectedFootButton is cleared to match the closed panel.
				captionButtonLayout.setBackgroundColor(Color.TRANSPARENT);
				captionButtonLayout.getChildAt(0).setBackgroundResource(
						footIconDrawables[1][0]);
				((TextView) (captionButtonLayout.getChildAt(1)))
						.setTextColor(getResources().getColor(R.color.g_white));
				selectedFootButton = null;
				captionImage = null;
				ModuleRegistry.captionShown = false;
				ModuleRegistry.setCaptionResId(-1);
				Logger.logInfo("AdmakingModuleMain: onClick, withDraw caption_1");
				resetCaptionTextColors();
			} else { // onClick firstTime
				Logger.logInfo("AdmakingModuleMain: caption shown");
				captionImage.setImageResource(R.drawable.img_caption_1);
				ModuleRegistry.setCaptionResId(R.drawable.img_caption_1);
				// resetCaptionButton puts the foot button back to normal and clears
				// selectedFootButton, matching the panel hidden on the next line.
				resetCaptionButton();
				captionThumbnailLayout.setVisibility(View.GONE);
				ModuleRegistry.captionShown = true;
				// Highlights label 0 and dims the other four.
				highlightCaptionText(0);
			}

			break;
		// Same two paths as icon_caption_1, with img_caption_2 and label index 1; cases 3 to 5
		// follow the same pattern.
		case R.id.icon_caption_2:
			Logger.logInfo("AdmakingModuleMain: onClickCaption icon_caption_2");
			if (ModuleRegistry.getCaptionResId() == R.drawable.img_caption_2) { // onClick second time
				Logger.logInfo("AdmakingModuleMain: caption hide");
				mainFrame.removeView(captionImage);
				ModuleRegistry.setCaptionResId(-1);
				captionThumbnailLayout.setVisibility(View.GONE);
				captionButtonLayout.setBackgroundColor(Color.TRANSPARENT);
				captionButtonLayout.getChildAt(0).setBackgroundResource(
						footIconDrawables[1][0]);
				((TextView) (captionButtonLayout.getChildAt(1)))
						.setTextColor(getResources().getColor(R.color.g_white));
				selectedFootButton = null;
				captionImage = null;
				ModuleRegistry.captionShown = false;
				Logger.logInfo("AdmakingModuleMain: onClick, withDraw caption_2");
				resetCaptionTextColors();

			} else { // onClick firstTime
				Logger.logInfo("AdmakingModuleMain: caption shown");
				captionImage.setImageResource(R.drawable.img_caption_2);
				ModuleRegistry.setCaptionResId(R.drawable.img_caption_2);
				captionThumbnailLayout.setVisibility(View.GONE);
				resetCaptionButton();
				ModuleRegistry.captionShown = true;
				highlightCaptionText(1);
			}
			break;

		case R.id.icon_caption_3:
			Logger.logInfo("AdmakingModuleMain: onClickCaption icon_caption_3");
			if (ModuleRegistry.getCaptionResId() == R.drawable.img_caption_3) { // onClick second time
				Logger.logInfo("AdmakingModuleMain: caption hide");
				mainFrame.removeView(captionImage);
				ModuleRegistry.setCaptionResId(-1);
				captionThumbnailLayout.setVisibility(View.GONE);
				captionButtonLayout.setBackgroundColor(Color.TRANSPARENT);
				captionButtonLayout.getChildAt(0).setBackgroundResource(
						footIconDrawables[1][0]);
				((TextView) (captionButtonLayout.getChildAt(1)))
						.setTextColor(getResources().getColor(R.color.g_white));
				selectedFootButton = null;
				ModuleRegistry.captionShown = false;
				captionImage = null;
				Logger.logInfo("AdmakingModuleMain: onClick, withDraw caption_3");
				resetCaptionTextColors();
			} else { // onClick firstTime
				Logger.logInfo("AdmakingModuleMain: caption shown");
				captionImage.setImageResource(R.drawable.img_caption_3);
				ModuleRegistry.setCaptionResId(R.drawable.img_caption_3);
				captionThumbnailLayout.setVisibility(View.GONE);
				resetCaptionButton();
				ModuleRegistry.captionShown = true;
				highlightCaptionText(2);
			}
			break;
		case R.id.icon_caption_4:
			Logger.logInfo("AdmakingModuleMain: onClickCaption icon_caption_4");
			if (ModuleRegistry.getCaptionResId() == R.drawable.img_caption_4) { // onClick second time
				Logger.logInfo("AdmakingModuleMain: caption hide");
				mainFrame.removeView(captionImage);
				ModuleRegistry.setCaptionResId(-1);
				captionThumbnailLayout.setVisibility(View.GONE);
				captionButtonLayout.setBackgroundColor(Color.TRANSPARENT);
				captionButtonLayout.getChildAt(0).setBackgroundResource(
						footIconDrawables[1][0]);
				((TextView) (captionButtonLayout.getChildAt(1)))
						.setTextColor(getResources().getColor(R.color.g_white));
				selectedFootButton = null;
				ModuleRegistry.captionShown = false;
				captionImage = null;
				Logger.logInfo("AdmakingModuleMain: onClick, withDraw caption_4");
				resetCaptionTextColors();
			} else { // onClick firstTime
				Logger.logInfo("AdmakingModuleMain: caption shown");
				captionImage.setImageResource(R.drawable.img_caption_4);
				ModuleRegistry.setCaptionResId(R.drawable.img_caption_4);
				captionThumbnailLayout.setVisibility(View.GONE);
				resetCaptionButton();
				ModuleRegistry.captionShown = true;
				highlightCaptionText(3);
			}
			break;

		case R.id.icon_caption_5:
			Logger.logInfo("AdmakingModuleMain: onClickCaption icon_caption_5");
			if (ModuleRegistry.getCaptionResId() == R.drawable.img_caption_5) { // onClick second time
				Logger.logInfo("AdmakingModuleMain: caption hide");
				mainFrame.removeView(captionImage);
				ModuleRegistry.setCaptionResId(-1);
				captionThumbnailLayout.setVisibility(View.GONE);
				captionButtonLayout.setBackgroundColor(Color.TRANSPARENT);
				captionButtonLayout.getChildAt(0).setBackgroundResource(
						footIconDrawables[1][0]);
				((TextView) (captionButtonLayout.getChildAt(1)))
						.setTextColor(getResources().getColor(R.color.g_white));
				selectedFootButton = null;
				ModuleRegistry.captionShown = false;
				captionImage = null;
				Logger.logInfo("AdmakingModuleMain: onClick, withDraw caption_5");
				resetCaptionTextColors();
			} else { // onClick firstTime
				Logger.logInfo("AdmakingModuleMain: caption shown");
				captionImage.setImageResource(R.drawable.img_caption_5);
				ModuleRegistry.setCaptionResId(R.drawable.img_caption_5);
				captionThumbnailLayout.setVisibility(View.GONE);
				resetCaptionButton();
				ModuleRegistry.captionShown = true;
				highlightCaptionText(4);
			}

			break;
		default:
			Logger.logInfo("AdmakingModuleMain: onClickCaption default");
			break;
		}

	}

	/**
	 * The white look needs the colour panel open and no flag set. The else path always clears
	 * textColorFlag, so a flag set when another control is chosen suppresses the highlight for one
	 * refresh only.
	 */
	private void updateTextColorButton() {
		if (textModifierLayout.getVisibility() == View.VISIBLE) {
			// Example: choosing mod_text_size sets textColorActive false and textColorFlag true,
			// so this branch is skipped, the button turns gray and the flag is cleared.
			if (textColorActive && !textColorFlag) {
				Logger.logInfo("AdmakingModuleMain: textColorFocused, white background");
				textColorLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				((ImageView) (findViewById(R.id.ad_sub_text_color_img)))
						.setImageResource(R.drawable.text_icon_color);
				((TextView) (findViewById(R.id.ad_sub_text_color_text)))
						.setTextColor(getResources()
								.getColor(R.color.g_gray));
			} else {
				Logger.logInfo("AdmakingModuleMain: textColorFocused, restore background");
				textColorLayout.setBackgroundColor(getResources().getColor(
						R.color.g_gray));
				((ImageView) (findViewById(R.id.ad_sub_text_color_img)))
						.setImageResource(R.drawable.text_w_icon_color);
				((TextView) (findViewById(R.id.ad_sub_text_color_text)))
						.setTextColor(Color.parseColor("#ffffff"));
				textColorFlag = false;
			}
		}
	}

	/**
	 * Same rule as updateTextColorButton, applied to the size button and its flag.
	 */
	private void updateTextSizeButton() {
		if (textModifierLayout.getVisibility() == View.VISIBLE) {
			if (textSizeActive && !textSizeFlag) {
				Logger.logInfo("AdmakingModuleMain: textSizeFocused, white background");
				textSizeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				((ImageView) (findViewById(R.id.ad_sub_text_size_img)))
						.setImageResource(R.drawable.text_icon_size);
				((TextView) (findViewById(R.id.ad_sub_text_size_text)))
						.setTextColor(getResources()
								.getColor(R.color.g_gray));
			} else {
				Logger.logInfo("AdmakingModuleMain: textSizeFocused, restore background");
				textSizeLayout.setBackgroundColor(getResources().getColor(
						R.color.g_gray));
				((ImageView) (findViewById(R.id.ad_sub_text_size_img)))
						.setImageResource(R.drawable.text_w_icon_size);
				((TextView) (findViewById(R.id.ad_sub_text_size_text)))
						.setTextColor(Color.parseColor("#ffffff"));
				textSizeFlag = false;
			}
		}
	}

	/**
	 * Dims all five caption labels; null entries are skipped, unlike in highlightCaptionText.
	 */
	private void resetCaptionTextColors() {
		for (TextView elem : captionIconTexts) {
			if (elem != null) {
				elem.setTextColor(getResources().getColor(
						R.color.ad_module_text_transparent));
			}
		}
	}

	/**
	 * Restores the normal caption foot button, using row 1 column 0 of footIconDrawables, without
	 * changing any panel's visibility.
	 */
	private void resetCaptionButton() {
		captionButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		captionButtonLayout.getChildAt(0).setBackgroundResource(
				footIconDrawables[1][0]);
		((TextView) (captionButtonLayout.getChildAt(1))).setTextColor(
				getResources().getColor(R.color.g_white));
		selectedFootButton = null;
	}

	/**
	 * Shown when leaving with pictures placed by the back key. The two dialogs share one layout
	 * and differ only in the listeners on its two buttons.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = builder.create();
		// The dialog is shown before setContentView, because AlertDialog sets up its own content
		// when first shown and would otherwise replace this layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_save_alert);
		window.findViewById(R.id.dlg_save_alert_no_btn).setOnClickListener(
				new CloseDialogListener(this, alertDialog));
		window.findViewById(R.id.dlg_save_alert_yes_btn).setOnClickListener(
				new CloseDialogAndRefreshListener(this, alertDialog));
	}

	/**
	 * Shown by the left action-bar button when pictures are placed; same layout as showExitDialog
	 * with its own pair of listeners.
	 */
	private void showDiscardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.widget_dlg_save_alert);
		window.findViewById(R.id.dlg_save_alert_no_btn).setOnClickListener(
				new CloseDialogOnClickListener(this, alertDialog));
		window.findViewById(R.id.dlg_save_alert_yes_btn).setOnClickListener(
				new CloseDialogAndRefreshOnClickListener(this, alertDialog));
	}

	/**
	 * Runs once: moduleManager is set to null at the end, so a later call does nothing.
	 */
	private void releaseResources() {
		if (moduleManager != null) {
			Logger.logInfo("AdmakingModuleMain: release resource! ");
			moduleManager.recycleBitmaps();
			moduleManager.clearEditTexts();
			moduleManager.release();
			moduleManager.clearPicIndexList();
			recycleEffectBitmaps();
			recycleToneBitmaps();
			// Caption state is static in ModuleRegistry, so it is cleared here and the next
			// editing session starts with no caption.
			clearCaptionState();
			// removeModuleImages reaches the image list through ModuleRegistry, not through
			// moduleManager.
			removeModuleImages();
			moduleManager = null;
		}
	}

	/**
	 * After this, addCaptionImage attaches no caption, because captionLayoutParams is null, until
	 * drawCaptionImage computes them again.
	 */
	final void clearCaptionState() {
		// captionResId -1 is the same "no caption" value that onClickCaption sets when a caption
		// is removed.
		captionImage = null;
		ModuleRegistry.captionResId = -1;
		ModuleRegistry.captionLayoutParams = null;
	}

	/**
	 * Counts as a double tap only when the second touch comes down at most doubleTapTimeoutMs (200
	 * ms) after the first was lifted, and less than 100 px from where it was lifted. The distance
	 * is compared squared, so no square root is needed. Example: dx 60, dy 70 gives 3600 + 4900 =
	 * 8500, under 10000, so a double tap; dx 80, dy 70 gives 11300, not one. Coordinates are cut to
	 * int before they are subtracted.
	 */
	final boolean isDoubleTap(MotionEvent firstDown,
			MotionEvent firstUp, MotionEvent secondDown) {
		// decide whether tap, long tap or swipe
		boolean isTap = false;

		// The limit includes its end: a gap of exactly 200 ms still counts.
		if (secondDown.getEventTime() - firstUp.getEventTime() <= doubleTapTimeoutMs) {
			int dx = (int) firstUp.getX() - (int) secondDown.getX();
			int dy = (int) firstUp.getY() - (int) secondDown.getY();
			int totalOffsetSquare = dx * dx + dy * dy;
			// 10000 is 100 squared, which is how the distance limit of 100 px is checked without a
			// square root.
			if (totalOffsetSquare < 10000) {
				isTap = true;
			}

		}

		return isTap;
	}

	/**
	 * Switches the bottom bar selection. A button's position among bottomLayout's children picks
	 * both its footIconDrawables row (column 0 normal, column 1 highlighted) and its footPanels
	 * entry.
	 */
	void switchFootButton(View mainFootBtns) {

		LinearLayout currentClickedBtn = (LinearLayout) mainFootBtns;

		int fontShowyColor = getResources().getColor(R.color.g_showy);
		Logger.logInfo("AdmakingModuleMain: in footBtnStatSwitch");

		// If the clicked view is not a child of bottomLayout, newIndex stays 0 and the template
		// row and panel are used.
		int newIndex = 0;
		int currentIndex = 0;
		// currentIndex is found only when a button is selected; with none selected it stays 0 and
		// is not used.
		for (int i = 0; i < bottomLayout.getChildCount(); i++) {
			if (selectedFootButton != null
					&& bottomLayout.getChildAt(i).equals(selectedFootButton)) {
				currentIndex = i;
			}

			if ((bottomLayout.getChildAt(i)).equals(currentClickedBtn)) {
				newIndex = i;
			}
		}

		// -----case 1
		if (selectedFootButton == null) {
			// Case 1: nothing selected, so the clicked button is highlighted and its panel shown.
			Logger.logInfo("AdmakingModuleMain: footBtnStatSwitch currentClickedBtn == null");
			currentClickedBtn.setBackgroundColor(Color.WHITE);
			currentClickedBtn.getChildAt(0).setBackgroundResource(
					footIconDrawables[newIndex][1]);
			((TextView) (currentClickedBtn.getChildAt(1)))
					.setTextColor(fontShowyColor);
			footPanels[newIndex].setVisibility(View.VISIBLE);

			selectedFootButton = currentClickedBtn;
			// case 2 switch back
		} else if (selectedFootButton.equals(currentClickedBtn)) {
			// Case 2: the selected button was clicked again, so it goes back to normal, its panel
			// is hidden and nothing stays selected.
			Logger.logInfo("AdmakingModuleMain: footBtnStatSwitch currentClickedBtn == v");

			// switch background
			currentClickedBtn.setBackgroundColor(Color.TRANSPARENT);
			currentClickedBtn.getChildAt(0).setBackgroundResource(
					footIconDrawables[newIndex][0]);
			// switch text color
			((TextView) (currentClickedBtn.getChildAt(1)))
					.setTextColor(Color.WHITE);

			footPanels[newIndex].setVisibility(View.GONE);

			selectedFootButton = null;
		}
		// case 3 switch from one btn to another btn
		else {
			// Case 3: the old button is reset and its panel hidden, then the clicked one is
			// highlighted and its panel shown. Example: caption (1) selected, tone (3) clicked:
			// row 1 goes normal, panel 1 hides, row 3 is highlighted, panel 3 shows.
			Logger.logInfo("AdmakingModuleMain: footBtnStatSwitch currentClickedBtn != v");
			// hide currentBtnFootpanel
			// change background with current Button
			selectedFootButton.setBackgroundColor(Color.TRANSPARENT);
			selectedFootButton.getChildAt(0).setBackgroundResource(
					footIconDrawables[currentIndex][0]);

			((TextView) (selectedFootButton.getChildAt(1)))
					.setTextColor(Color.WHITE);
			footPanels[currentIndex].setVisibility(View.GONE);

			currentClickedBtn.setBackgroundColor(Color.WHITE);
			currentClickedBtn.getChildAt(0).setBackgroundResource(
					footIconDrawables[newIndex][1]);
			((TextView) (currentClickedBtn.getChildAt(1)))
					.setTextColor(fontShowyColor);

			footPanels[newIndex].setVisibility(View.VISIBLE);

			if (newIndex == 1) {
				Logger.logInfo("AdmakingModuleMain: footBtnStatSwitch, newIndex = 1");
			}
			// In this switch-from-another-button path, the tone panel enables its seek bars only
			// when the bitmap count equals the template's slot count, then binds the tone
			// listeners.
			if (newIndex == 3) {
				// enable tone modification only when all pictures are in place
				if (moduleManager.getBitmapList().size() == moduleManager
						.getModule().getRectCount()) {
					enableToneSeekBars();
				} else {
					disableToneSeekBars();
				}
				setupToneControls();

				footPanels[newIndex].setBackgroundColor(getResources()
						.getColor(R.color.g_bg_showy));
			}

			selectedFootButton = currentClickedBtn;
		}

	}

	/**
	 * Only the first focused EditText is changed; with none focused, nothing happens. The string
	 * must be in a form that Color.parseColor accepts, such as "#373736".
	 */
	private void changeTextColor(String hexColorText) {
		Logger.logInfo("AdmakingModuleMain: in changeTextColor");
		for (EditText editText : (ArrayList<EditText>) moduleManager.getEditTextList()) {
			if (editText.isFocused()) {
				Logger.logInfo("AdmakingModuleMain: textParamSetting EditText is focused");
				editText.setTextColor(Color.parseColor(hexColorText));
				break;
			}

		}
	}

	/**
	 * Changes only the underline flag of the focused field's paint; the other paint flags are kept
	 * as they are.
	 */
	private void setTextUnderline(boolean newSetting) {
		Logger.logInfo("AdmakingModuleMain: setTextUnderLine");
		for (EditText editText : (ArrayList<EditText>) moduleManager.getEditTextList()) {
			if (editText.isFocused()) {
				Logger.logInfo("AdmakingModuleMain: textParamSetting EditText is focused");
				String temp = editText.getText().toString();
				if (newSetting) {
					// Only the underline flag changes; anti-aliasing and fake bold stay as they are.
					editText.getPaint().setUnderlineText(true);
				} else {
					editText.getPaint().setUnderlineText(false);
				}
				// Setting the same text again makes the field redraw with the new paint flag; as a
				// plain String it also drops any StyleSpan that setTextItalic attached.
				editText.setText(temp);
				// Bold is turned on again when its flag is set, so fake bold stays on after the
				// underline change.
				if (boldActive) {
					Logger.logInfo("AdmakingModuleMain: set text bold while setTextUnderLine");
					editText.getPaint().setFakeBoldText(true);
					editText.setText(editText.getText().toString());
				}
				break;
			}

		}
	}

	/**
	 * Italic is applied twice: a StyleSpan over the current text and an italic MONOSPACE typeface
	 * on the field, which also covers text typed later.
	 */
	private void setTextItalic(boolean italic) {
		Logger.logInfo("AdmakingModuleMain: in setTextItalic");
		for (EditText editText : (ArrayList<EditText>) moduleManager.getEditTextList()) {
			if (editText.isFocused()) {
				Logger.logInfo("AdmakingModuleMain: textParamSetting EditText is focused");

				String text = editText.getText().toString();
				Logger.logInfo("AdmakingModuleMain: setTextItalic, text: "
						+ text);
				// Built from the plain text, so any spans already on the field are not carried
				// over.
				Spannable sp = new SpannableString(text);
				if (italic) {
					Logger.logInfo("AdmakingModuleMain: setTextItalic, set italic, text.length: "
							+ text.length());

					// set italic
					StyleSpan italicStyleSp = new StyleSpan(Typeface.ITALIC);
					// SPAN_EXCLUSIVE_EXCLUSIVE stops text typed at either end from taking on the
					// span.
					sp.setSpan(italicStyleSp, 0, text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					editText.setText(sp);
					// Switches the field to the MONOSPACE family as well as to italic; the NORMAL
					// branch keeps MONOSPACE too.
					editText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

				} else {
					Logger.logInfo("AdmakingModuleMain: setTextItalic, reset italic to normal");
					StyleSpan normalStyleSp = new StyleSpan(Typeface.NORMAL);
					sp.setSpan(normalStyleSp, 0, text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					editText.setText(sp);
					editText.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
				}
				// Setting plain text again removes the span set just above, while the italic
				// typeface stays on the field.
				if (boldActive) {
					Logger.logInfo("AdmakingModuleMain: set text bold while setTextItalic");
					editText.getPaint().setFakeBoldText(true);
					editText.setText(editText.getText().toString());
				}
				Logger.logInfo("AdmakingModuleMain: setTextItalic, sp: " + sp);
				break;
			}

		}
	}

	// fake bold
	private void setTextBold(boolean setting) {
		// Fake bold is a paint flag, so it applies to the whole focused field and not to a range
		// of its text.
		Logger.logInfo("AdmakingModuleMain: setTextBold");
		for (EditText editText : (ArrayList<EditText>) moduleManager.getEditTextList()) {
			if (editText.isFocused()) {
				Logger.logInfo("AdmakingModuleMain: textParamSetting EditText is focused");
				// Setting the same text again makes the field redraw with the new paint flag.
				editText.getPaint().setFakeBoldText(setting);
				editText.setText(editText.getText().toString());
				break;
			}

		}

	}

	/**
	 * captionIndex 0 to 4 picks the label to highlight; any other value dims all five.
	 */
	private void highlightCaptionText(int captionIndex) {

		for (int i = 0; i < captionIconTexts.length; i++) {
			if (i == captionIndex) {
				captionIconTexts[i].setTextColor(getResources().getColor(
						R.color.g_showy));
			} else {
				captionIconTexts[i].setTextColor(getResources().getColor(
						R.color.ad_module_text_transparent));
			}
		}
	}

	/**
	 * The size is given in pixels, from 50 to 100 in textParamSetting.
	 */
	private void changeTextSize(int textSizeInPixel) {
		Logger.logInfo("AdmakingModuleMain: in changeTextSize");
		for (EditText editText : (ArrayList<EditText>) moduleManager.getEditTextList()) {
			if (editText.isFocused()) {
				Logger.logInfo("AdmakingModuleMain: textParamSetting EditText is focused");
				// setTextSize(float) reads its argument as sp, so the pixel value goes through
				// DisplayUtils.pxToSp first.
				editText.setTextSize(DisplayUtils.pxToSp(textSizeInPixel));
				break;
			}
		}
	}

	/**
	 * optionIndex is the child position in textSizeOptionsLayout; every child is cast to TextView,
	 * and nothing happens while the panel is hidden.
	 */
	private void highlightTextSizeOption(int optionIndex) {
		if (textSizeOptionsLayout.getVisibility() == View.VISIBLE) {
			Logger.logInfo("AdmakingModuleMain: updateTextSizeColor");
			int numberOfChildren = textSizeOptionsLayout.getChildCount();
			for (int i = 0; i < numberOfChildren; i++) {
				TextView temp = (TextView) (textSizeOptionsLayout.getChildAt(i));
				if (i == optionIndex) {
					temp.setTextColor(getResources()
							.getColor(R.color.g_bg_showy));
				} else {
					temp.setTextColor(getResources().getColor(
							R.color.font_color_fzlantinghei));
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void adjustActionBarHeight() {

		// The new params are LinearLayout ones, so the content view's parent layout is expected to
		// be a LinearLayout.
		ViewGroup contentView = (ViewGroup) getContentView();
		// first child of the content view is the action bar layout
		final View view = contentView.getChildAt(0);

		// modify actionbar height, capped at 150 px
		Logger.logInfo("AdmakingModuleMain: actionbar, height: "
				+ getResources().getDimensionPixelSize(R.dimen.action_bar_height));
		// The height is capped at 150 px: a dimension of 168 px gives 150, while 96 px stays 96.
		if (getResources().getDimensionPixelSize(R.dimen.action_bar_height) > 150) {
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 150));
		} else {
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(R.dimen.action_bar_height)));
		}

	}

	/**
	 * Views are looked up before listeners are bound and before DrawModule is created, since both
	 * use those views. The template index is set before draw(). The soft keyboard starts hidden.
	 */
	@Override
	protected void initData() {
		// The action bar text is set first: a save button on the right and a back button on the
		// left, which is how onLeftButtonClick and onRightButtonClick tell normal mode from tone
		// mode.
		setTitleRes(R.string.ad_mod_title);
		setRightButtonText(R.string.g_save);
		setLeftTextButtonVisible(true);
		this.setLeftTextButtonText(R.string.g_back);

		// Modify actionbar height
		adjustActionBarHeight();

		// layout manipulating
		initMainViews();
		initViews();
		bindFootButtonListeners();
		// event listeners
		setupListeners();
		// initializing module manager
		moduleManager = new DrawModule(mainFrame, this,
				ModuleRegistry.getModule(moduleIndex));
		// tag module
		ModuleRegistry.setTemplateIndex(moduleIndex);
		// The template index is stored in ModuleRegistry just before drawing; onActivityResult
		// later reads it back to find the slot size.
		moduleManager.draw();

		Logger.logInfo("AdmakingModuleMain: " + android.os.Build.MODEL
				+ ", width in pixel: " + DisplayUtils.getScreenWidthDp());
		Logger.logInfo("AdmakingModuleMain: " + android.os.Build.MODEL
				+ ",  height in pixel: " + DisplayUtils.getScreenHeightDp());

		//set soft_keyboard pop-style
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	protected void setupActionBar() {
		// The left button colour is set after the superclass has built the action bar.
		super.setupActionBar();
		setLeftButtonBackground(R.color.g_bg_showy);
	}

	/**
	 * 调用系统图片获取图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles pictures from the two pick requests: 1 reads a file path from the returned Uri,
		// 2 reads the path kept in ModuleRegistry by getCameraFilePath.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logInfo("AdmakingModuleMain: onActivityResult-->requestCode:"
				+ requestCode);
		// The target size is the rect of the current slot of the current template, computed before
		// resultCode is checked.
		Rect modImgRect = ModuleRegistry.getModule(
				ModuleRegistry.getTemplateIndex()).getRect(
				ModuleRegistry.getPicIndex());
		int w = modImgRect.right - modImgRect.left;
		int h = modImgRect.bottom - modImgRect.top;
		// Any result other than RESULT_OK, such as a cancelled pick, leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:
				// Only request 1 reads the returned intent; request 2 does not look at data.
				String routePath = UriPathUtils.getFilePath(this, data.getData());

				Logger.logInfo("AdmakingModuleMain: FILE path = " + routePath);
				Logger.logInfo("AdmakingModuleMain: onActivityResult, width: "
						+ w);
				Logger.logInfo("AdmakingModuleMain: onActivityResult, height:"
						+ h);
				Bitmap image = BitmapTool.decodeRotated(routePath, w, h);

				// A null result means the file could not be decoded: a toast is shown and nothing
				// is added.
				if (image == null) {
					// not a picture the decoder can read
					Toast.makeText(this, R.string.g_not_pic, Toast.LENGTH_SHORT).show();
					break;
				}
				moduleManager.addPicture(image);
				/** 水印控件 */
				if (captionImage != null) {
					// add caption btn to the top
					Logger.logInfo("AdmakingModuleMain: Place caption Image Top");
					// Rebuilt after the new picture is added so the caption stays on top.
					captionImage = null;
					addCaptionImage();

				}

				// enable tone seekBars
				if (moduleManager.getBitmapList().size() == moduleManager
						.getModule().getRectCount()) {
					enableToneSeekBars();
				}

				break;
			case 2:
				// The file path comes from ModuleRegistry and not from the intent; the decode,
				// caption and seek bar steps that follow are the same as for request 1.
				String ctrPath = ModuleRegistry.getCameraFilePath();

				Logger.logInfo("AdmakingModuleMain: FILE path = " + ctrPath);
				Logger.logInfo("AdmakingModuleMain: onActivityResult, width: "
						+ w);
				Logger.logInfo("AdmakingModuleMain: onActivityResult, height:"
						+ h);
				Bitmap ctrPic = BitmapTool.decodeRotated(ctrPath, w, h);

				if (ctrPic == null) {
					// not a picture the decoder can read
					Toast.makeText(this, R.string.g_not_pic, Toast.LENGTH_SHORT).show();
					break;
				}
				moduleManager.addPicture(ctrPic);
				/** 水印控件 */
				if (captionImage != null) {
					// add caption btn to the top
					Logger.logInfo("AdmakingModuleMain: Place caption Image Top");
					captionImage = null;
					addCaptionImage();

				}

				// enable tone seekBars
				if (moduleManager.getBitmapList().size() == moduleManager
						.getModule().getRectCount()) {
					enableToneSeekBars();
				}

				break;
			default:
				break;
			}

		}

	}

	/**
	 * Starts the effect tied to the tapped icon on a new thread, after checking that no effect is
	 * running and that every template slot has a picture.
	 */
	public void onClick(View v) {
		int viewId = v.getId();
		Logger.logInfo("AdmakingModuleMain: onCLick-->viewId:" + viewId);

		// While an effect runs, further effect taps are dropped rather than queued.
		if (effectProgressBar.getVisibility() == View.VISIBLE) {
			Logger.logInfo("AdmakingModuleMain: still doing effect!");
			return;
		}
		// get bitmaps
		ArrayList bitmaps = moduleManager.getBitmapList();
		// Example: a template with 3 slots and 2 pictures shows the toast and starts nothing.
		int size = bitmaps.size();
		if (size < ModuleRegistry.getModule(moduleIndex).getRectCount()) {
			Logger.logInfo("AdmakingModuleMain: effect onClick, not enough pics!");
			Toast.makeText(this, R.string.effect_pic_not_enough,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Every worker gets the same bitmaps, count and slot offsets, and this activity.
		ArrayList preToneOffsets = moduleManager.getPicIndexList();
		switch (viewId) {
		// Icon i sets effectSelectionId to i for updateEffectTextColors. Each case first frees the
		// previous effect output, so at most one effect set is held.
		case R.id.icon_effect_0:
			Logger.logInfo("AdmakingModuleMain: onClick, effect, old remember!");
			// This case does not show the progress bar, so onClick does not block further taps
			// while this worker runs.
			recycleEffectBitmaps();

			effectSelectionId = 0;
			new Thread(new BitmapLoadTask(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_1:
			Logger.logInfo("AdmakingModuleMain: onClick, effect, old remember!");
			recycleEffectBitmaps();

			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 1;
			new Thread(new BitmapFilterTask(this, size, bitmaps,
					preToneOffsets)).start();

			break;
		case R.id.icon_effect_2: // sharpen
			Logger.logInfo("AdmakingModuleMain: onClick, effect, sharpen!");
			recycleEffectBitmaps();

			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 2;
			new Thread(new ToneEffectTask(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_3: // blur
			Logger.logInfo("AdmakingModuleMain: onClick, effect, blur!");
			recycleEffectBitmaps();

			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 3;
			new Thread(new SaturationEffectTask(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_4: // overlay
			Logger.logInfo("AdmakingModuleMain: onClick, effect, overlay!");
			recycleEffectBitmaps();

			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 4;
			new Thread(new ContrastEffectTask(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_5: // emboss
			Logger.logInfo("AdmakingModuleMain: onClick, effect, emboss!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 5;
			new Thread(new SharpenEffectTask(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_6: // film
			Logger.logInfo("AdmakingModuleMain: onClick, effect, film!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 6;
			new Thread(new ScaleBitmapsRunnableC(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_7: // lighting
			Logger.logInfo("AdmakingModuleMain: onClick, effect, lighting!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 7;
			new Thread(new ScaleBitmapsRunnableB(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_8: // neon
			Logger.logInfo("AdmakingModuleMain: onClick, effect, neon!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 8;
			new Thread(new ScaleBitmapsRunnableA(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_9: // black&white
			Logger.logInfo("AdmakingModuleMain: onClick, effect, black & white!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 9;
			new Thread(new ScaleBitmapsRunnableK(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_10: // lomo
			Logger.logInfo("AdmakingModuleMain: onClick, effect, lomo!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 10;
			new Thread(new ScaleBitmapsRunnableJ(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		case R.id.icon_effect_11: // feather
			Logger.logInfo("AdmakingModuleMain: onClick, effect, feather!");
			recycleEffectBitmaps();
			if (size != 0) {
				effectProgressBar.setVisibility(View.VISIBLE);
			}
			effectSelectionId = 11;
			new Thread(new ScaleBitmapsRunnableI(this, size, bitmaps,
					preToneOffsets)).start();
			break;
		default:
			Logger.logInfo("AdmakingModuleMain: onClick default!!");
			break;
		}

	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs first, then this class frees its bitmaps and clears the static
		// caption state.
		Logger.logInfo("AdmakingModuleMain: onDestroy");
		super.onDestroy();
		releaseResources();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logInfo("AdmakingModuleMain: onKeyDown: keyCode -- " + keyCode);
		boolean passToSuper;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.logInfo("AdmakingModuleMain: KeyEvent.KEYCODE_BACK");
			// The confirm dialog appears only with at least one picture placed and confirmation
			// enabled; an empty screen passes back to the superclass.
			if (!moduleManager.getBitmapList().isEmpty() && !exitConfirmDisabled) {
				showExitDialog();
				passToSuper = false;
				break;
			}
			Logger.logInfo("AdmakingModuleMain: Empty module, return");
			passToSuper = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			Logger.logInfo("AdmakingModuleMain: KeyEvent.KEYCODE_MENU");
			// Menu and every other key return false without reaching super.onKeyDown, so the
			// activity's default key handling does not run for them.
			passToSuper = false;
			break;
		default:
			passToSuper = false;
			break;
		}
		// With the dialog shown, super is skipped, so the activity's default back handling does
		// not run for this press.
		return passToSuper ? super.onKeyDown(keyCode, event) : false;
	}

	@Override
	public void onLeftButtonClick(View v) {
		// Tone mode is recognised by the left button's current label matching the g_cancel string;
		// hideToneLayout sets the label back to g_back.
		if (this.getString(R.string.g_cancel).equals(this.getLeftTextButtonText())) {
			Logger.logInfo("AdmakingModuleMain: left button click, IN tone page");
			cancelTone();
		} else {
			// Leaves directly when there is no DrawModule, no picture, or confirmation is
			// disabled.
			if (moduleManager == null || moduleManager.getBitmapList().isEmpty()
					|| exitConfirmDisabled) {
				super.onLeftButtonClick(v);
				return;
			}
			Logger.logInfo("AdmakingModuleMain: onLeftButtonClick");
			showDiscardDialog();

		}

	}

	private void cancelTone() {
		// The panel is hidden before the worker starts on the original bitmaps. The toned bitmaps
		// are still shown, so uiHandler frees them once the originals have replaced them.
		hideToneLayout();
		// apply original bitmaps to the show
		ArrayList bitmaps = moduleManager.getBitmapList();
		// The untoned originals and their slot offsets go to a worker thread, like the effect
		// workers in onClick.
		int count = bitmaps.size();
		ArrayList preToneOffsets = moduleManager.getPicIndexList();

		new Thread(new RawBitmapsRunnable(this, count, bitmaps,
				preToneOffsets)).start();
	}

	@Override
	public void onRightButtonClick(View v) {
		// Tone mode is recognised by the right label matching g_complete; confirming only closes
		// the tone panel and keeps the toned pictures shown.
		if (getResources().getString(R.string.g_complete).equals(
				this.getRightButtonText())) {
			Logger.logInfo("AdmakingModuleMain: right button, IN tone page");
			hideToneLayout();
		} else {
			saveAdImage();
		}

	}

	/**
	 * Hides the text bar and its option panels and draws every text button in its inactive look.
	 * The bold, italic and underline flags are not changed here, so the capture and restore
	 * methods still see them.
	 */
	public void hideTextParamLayout() {
		if (textModifierLayout.getVisibility() != View.VISIBLE) {
			Logger.logInfo("AdmakingModuleMain: hideTextParamLayout, no need to hide!");
		} else {
			Logger.logInfo("AdmakingModuleMain: hideTextParamLayout enter");
			textModifierLayout.setVisibility(View.GONE);
			textSizeOptionsLayout.setVisibility(View.GONE);
			textColorOptionsLayout.setVisibility(View.GONE);
			framePaddingTop.setVisibility(View.GONE);
			textBoldLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			textBoldIcon.setImageResource(R.drawable.text_w_icon_bold);
			textBoldLabel.setTextColor(getResources().getColor(
					R.color.g_white));
			textItalicsLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			textItalicsIcon.setImageResource(R.drawable.text_w_icon_italics);
			textItalicsLabel.setTextColor(getResources().getColor(
					R.color.g_white));
			textUnderlineLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			textUnderlineIcon
					.setImageResource(R.drawable.text_w_icon_underline);
			textUnderlineLabel.setTextColor(getResources().getColor(
					R.color.g_white));
			textSizeLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			((ImageView) (findViewById(R.id.ad_sub_text_size_img)))
					.setImageResource(R.drawable.text_w_icon_size);
			((TextView) (findViewById(R.id.ad_sub_text_size_text)))
					.setTextColor(Color.parseColor("#ffffff"));
			textColorLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			((ImageView) (findViewById(R.id.ad_sub_text_color_img)))
					.setImageResource(R.drawable.text_w_icon_color);
			((TextView) (findViewById(R.id.ad_sub_text_color_text)))
					.setTextColor(Color.parseColor("#ffffff"));
			// Only the size and colour panel states are cleared.
			textSizeActive = false;
			textSizeFlag = false;
			textColorActive = false;
			textColorFlag = false;
			// The action bar is shown again when the text bar closes.
			findViewById(R.id.widget_actionbar).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets every size option label to the normal colour; unlike highlightTextSizeOption, it does
	 * not check whether the panel is visible.
	 */
	public void resetTextSizeColors() {
		Logger.logInfo("AdmakingModuleMain: updateTextSizeColor");
		int numberOfChildren = textSizeOptionsLayout.getChildCount();
		for (int i = 0; i < numberOfChildren; i++) {
			((TextView) (textSizeOptionsLayout.getChildAt(i)))
					.setTextColor(getResources().getColor(
							R.color.font_color_fzlantinghei));
		}
	}

	/**
	 * Size buttons 1 to 6 map to 50 to 100 px in steps of 10, and the highlighted option index is
	 * the size number minus one; colour buttons 1 to 8 pass fixed colour strings.
	 */
	public void textParamSetting(View v) {
		int viewId = v.getId();
		Logger.logInfo("AdmakingModuleMain: textParamSetting-->viewId:" + viewId);
		switch (viewId) {
		case R.id.ad_text_size_1:
			Logger.logInfo("AdmakingModuleMain: textParamSetting size 50px");
			changeTextSize(50);
			highlightTextSizeOption(0);
			break;
		case R.id.ad_text_size_2:
			Logger.logInfo("AdmakingModuleMain: textParamSetting size 60px");
			changeTextSize(60);
			highlightTextSizeOption(1);
			break;
		case R.id.ad_text_size_3:
			Logger.logInfo("AdmakingModuleMain: textParamSetting size 70px");
			changeTextSize(70);
			highlightTextSizeOption(2);
			break;
		case R.id.ad_text_size_4:
			Logger.logInfo("AdmakingModuleMain: textParamSetting size 80px");
			changeTextSize(80);
			highlightTextSizeOption(3);
			break;
		case R.id.ad_text_size_5:
			Logger.logInfo("AdmakingModuleMain: textParamSetting size 90px");
			changeTextSize(90);
			highlightTextSizeOption(4);
			break;
		case R.id.ad_text_size_6:
			Logger.logInfo("AdmakingModuleMain: textParamSetting size 100px");
			changeTextSize(100);
			highlightTextSizeOption(5);
			break;
		case R.id.ad_text_color_1:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 1");
			changeTextColor("#373736");
			break;
		case R.id.ad_text_color_2:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 2");
			changeTextColor("#666666");
			break;
		case R.id.ad_text_color_3:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 3");
			changeTextColor("#e75327");
			break;
		case R.id.ad_text_color_4:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 4");
			changeTextColor("#efea1d");
			break;
		case R.id.ad_text_color_5:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 5");
			changeTextColor("#ef8637");
			break;
		case R.id.ad_text_color_6:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 6");
			changeTextColor("#3262a9");
			break;
		case R.id.ad_text_color_7:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 7");
			changeTextColor("#bae2d9");
			break;
		case R.id.ad_text_color_8:
			Logger.logInfo("AdmakingModuleMain: textParamSetting color 8");
			changeTextColor("#ffffff");
			break;
		default:
			Logger.logInfo("AdmakingModuleMain: textParamSetting default!");
			break;
		}
	}

	/**
	 * Toggles one of the five text controls, then always redraws all three button groups so every
	 * button matches the flags just set.
	 */
	public void textSetting(View v) {
		int viewId = v.getId();
		Logger.logInfo("AdmakingModuleMain: textSetting");
		switch (viewId) {
		case R.id.mod_text_size:
			Logger.logInfo("AdmakingModuleMain: text size layout setVisible");
			// Opening the size panel closes the colour panel; textColorFlag makes the next
			// updateTextColorButton draw the colour button as normal.
			if (!textSizeActive) {
				textSizeOptionsLayout.setVisibility(View.VISIBLE);
				textSizeActive = true;
				textColorActive = false;
				textColorOptionsLayout.setVisibility(View.GONE);
				textColorFlag = true;
				textSizeFlag = false;
				break;
			}
			// A second tap closes the size panel and restores its button directly.
			textSizeActive = false;
			textSizeOptionsLayout.setVisibility(View.GONE);
			Logger.logInfo("AdmakingModuleMain: textSizeFocused, restore background");
			textSizeLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			((ImageView) (findViewById(R.id.ad_sub_text_size_img)))
					.setImageResource(R.drawable.text_w_icon_size);
			((TextView) (findViewById(R.id.ad_sub_text_size_text)))
					.setTextColor(Color.parseColor("#ffffff"));
			textSizeFlag = false;
			break;
		case R.id.mod_text_color:
			Logger.logInfo("AdmakingModuleMain: text color layout setVisible");
			if (!textColorActive) {
				textColorActive = true;
				textColorOptionsLayout.setVisibility(View.VISIBLE);
				textSizeOptionsLayout.setVisibility(View.GONE);
				textSizeActive = false;
				textSizeFlag = true;
				textColorFlag = false;
				break;
			}
			Logger.logInfo("AdmakingModuleMain: onClick: mod_text_color hide");
			textColorActive = false;
			textColorOptionsLayout.setVisibility(View.GONE);
			Logger.logInfo("AdmakingModuleMain: textColorFocused, restore background");
			textColorLayout.setBackgroundColor(getResources().getColor(
					R.color.g_gray));
			((ImageView) (findViewById(R.id.ad_sub_text_color_img)))
					.setImageResource(R.drawable.text_w_icon_color);
			((TextView) (findViewById(R.id.ad_sub_text_color_text)))
					.setTextColor(Color.parseColor("#ffffff"));
			textColorFlag = false;
			break;
		// Turning a style on closes both option panels and flags both of their buttons so the
		// refresh below draws them as normal; turning a style off changes only that style.
		case R.id.mod_text_bold:
			if (!boldActive) {
				boldActive = true;
				textSizeOptionsLayout.setVisibility(View.GONE);
				textColorOptionsLayout.setVisibility(View.GONE);
				textSizeFlag = true;
				textSizeActive = false;
				textColorFlag = true;
				textColorActive = false;
				setTextBold(true);
				break;
			}
			boldActive = false;
			setTextBold(false);
			break;
		case R.id.mod_text_italics:
			if (!italicActive) {
				italicActive = true;
				textSizeOptionsLayout.setVisibility(View.GONE);
				textColorOptionsLayout.setVisibility(View.GONE);
				textSizeFlag = true;
				textSizeActive = false;
				textColorFlag = true;
				textColorActive = false;
				Logger.logInfo("AdmakingModuleMain: before set italic true");
				setTextItalic(true);
				break;
			}
			italicActive = false;
			Logger.logInfo("AdmakingModuleMain: before set italic false");
			setTextItalic(false);
			break;
		case R.id.mod_text_underline:
			if (!underlineActive) {
				underlineActive = true;
				textSizeOptionsLayout.setVisibility(View.GONE);
				textColorOptionsLayout.setVisibility(View.GONE);
				textSizeFlag = true;
				textSizeActive = false;
				textColorFlag = true;
				textColorActive = false;
				setTextUnderline(true);
				break;
			}
			underlineActive = false;
			setTextUnderline(false);
			break;
		default:
			Logger.logInfo("AdmakingModuleMain: textSetting");
			break;
		}
		// Example: bold tapped with the size panel open: textSizeActive becomes false and
		// textSizeFlag true, so the size button turns gray, the flag clears, and the bold button
		// turns white.
		updateTextSizeButton();
		updateTextColorButton();
		updateTextStyleButtons();
	}

	/**
	 * Needs a pending selection and the effect strip; each child is a group whose second child is
	 * its label.
	 */
	protected void updateEffectTextColors() {
		if (this.effectSelectionId < 0) {
			Logger.logInfo("AdmakingModuleMain: error effect selection ID");
			return;

		}
		if (effectLayout == null) {
			Logger.logInfo("AdmakingModuleMain: effectLinearLayout == null");
			return;
		}

		int childCount;
		ViewGroup itemLayout;
		Logger.logInfo("AdmakingModuleMain: updateEffectTextColor, effectSelectionId: "
				+ effectSelectionId);
		Logger.logInfo("AdmakingModuleMain: updateEffectTextColor, child number: "
				+ effectLayout.getChildCount());
		childCount = effectLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child except the selected one is dimmed; with effectSelectionId 3, only child
			// 3's label gets the highlight colour.
			if (i != effectSelectionId) {
				itemLayout = (ViewGroup) effectLayout.getChildAt(i);
				((TextView) itemLayout.getChildAt(1))
						.setTextColor(getResources()
								.getColor(
										R.color.ad_module_text_transparent));
			} else {
				itemLayout = (ViewGroup) effectLayout.getChildAt(i);
				((TextView) itemLayout.getChildAt(1))
						.setTextColor(getResources().getColor(R.color.g_showy));
				// Cleared once the highlight is drawn, so the next call without a new selection
				// returns early.
				effectSelectionId = -1;
			}
		}
	}

	/**
	 * Leaves tone mode: the labels go back to save and back, which ends the label checks in
	 * onLeftButtonClick and onRightButtonClick.
	 */
	private void hideToneLayout() {
		Logger.logInfo("AdmakingModuleMain: hideToneLayoutInAction");
		this.setRightButtonText(R.string.g_save);
		this.setLeftTextButtonText(R.string.g_back);
		toneLayout.setVisibility(View.GONE);
		// Each seek bar goes back to 50; setProgress calls the bound listener's onProgressChanged
		// with fromUser false whenever the value actually changes.
		contrastSeekBar.setProgress(50);
		brightnessSeekBar.setProgress(50);
		saturationSeekBar.setProgress(50);
		// The tone button is expected to be the selected one, so switchFootButton takes its
		// toggle-off path and clears the selection.
		switchFootButton(toneButtonLayout);
	}

	/**
	 * Template indexes 0 to 4 each have their own background colour; any other index leaves the
	 * colour as it is.
	 */
	public void updateBottomPaddingColor() {
		if (bottomPaddingView != null) {
			Logger.logInfo("AdmakingModuleMain: updateBtmPadingColor");
			switch (this.moduleIndex) {
			case 0:
				bottomPaddingView.setBackgroundColor(getResources().getColor(
						R.color.ad_module_1_bg));
				break;
			case 1:
				bottomPaddingView.setBackgroundColor(getResources().getColor(
						R.color.ad_module_2_bg));
				break;
			case 2:
				bottomPaddingView.setBackgroundColor(getResources().getColor(
						R.color.ad_module_3_bg));
				break;
			case 3:
				bottomPaddingView.setBackgroundColor(getResources().getColor(
						R.color.ad_module_4_bg));
				break;
			case 4:
				bottomPaddingView.setBackgroundColor(getResources().getColor(
						R.color.ad_module_5_bg));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Does nothing when the padding view has not been looked up yet.
	 */
	public void showFramePadding() {
		Logger.logInfo("AdmakingModuleMain: frameLayoutPaddingShow");
		if (framePaddingTop == null) {
			Logger.logInfo("AdmakingModuleMain: frameLayoutPaddingShow null, return ");
		} else {
			framePaddingTop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts only when all three seek bars exist, which is after initViews.
	 */
	public void disableToneSeekBars() {
		if (brightnessSeekBar != null && contrastSeekBar != null
				&& saturationSeekBar != null) {
			brightnessSeekBar.setEnabled(false);
			contrastSeekBar.setEnabled(false);
			saturationSeekBar.setEnabled(false);
		}
	}

	/**
	 * Same guard as disableToneSeekBars.
	 */
	public void enableToneSeekBars() {
		if (brightnessSeekBar != null && contrastSeekBar != null
				&& saturationSeekBar != null) {
			brightnessSeekBar.setEnabled(true);
			contrastSeekBar.setEnabled(true);
			saturationSeekBar.setEnabled(true);
		}

	}

	/**
	 * Saves only when every template slot has a picture; otherwise a toast is shown and nothing is
	 * rendered.
	 */
	void saveAdImage() {
		// -------------check if all the img slots have images
		if (moduleManager.getBitmapList().size() < ModuleRegistry.getModule(
				moduleIndex).getRectCount()) {
			Toast.makeText(this, R.string.ad_save_info_2, Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// hide the cursor and empty hints before capturing the frame
			saveProgressBar.setVisibility(View.VISIBLE);
			// Cursors and hints of empty fields are hidden so they do not appear in the rendered
			// image.
			ArrayList<EditText> edtList = moduleManager.getEditTextList();
			for (EditText edtTxt : edtList) {
				Logger.logInfo("AdmakingModuleMain: hide flashing Cursor!");
				edtTxt.setCursorVisible(false);
				if (edtTxt.getText().toString().equals("")) {
					edtTxt.setHint("");
				}
			}

			// The bitmap matches mainFrame's current size, so the frame must already be laid out;
			// a width or height of 0 makes createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(),
					mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			mainFrame.draw(canvas);
			// new a pic file
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			// The file name is a timestamp to the second, so two saves in the same second get the
			// same name.
			String currentDateString = format.format(new Date());
			// save image
			File dir = new File(AppGlobals.DCIM_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String pathName = AppGlobals.DCIM_DIR + File.separator
					+ currentDateString + ".jpg";
			File picFile = new File(pathName);

			// The rendered bitmap, target file, path, timestamp and text fields are all passed to
			// the task.
			new SavePicFrameTask(this,
					bitmap, picFile, pathName, currentDateString, edtList).execute();
		}

	}

}
