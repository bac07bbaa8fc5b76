/*
 * Lays out an ad-making template inside a container and tracks what the user adds to it. draw()
 * adds a background whose height is the screen width times 1440/1080, then a placeholder, icon and
 * caption for each template rect, then a primary and a secondary edit text. Positions scale
 * reference coordinates by screen width over 1080 and by background height over 1440.
 * showAddPicDialog offers camera and gallery, launched with request codes 2 and 1, and addPicture
 * or addPictureUntracked later places a bitmap over the rect whose index ModuleRegistry holds.
 */
package com.elranex.smb.adrouterclient.config2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.ui.crop.CropImageView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawModule {
	
	/**
	 * Template that supplies the background resource, slot rects, slot shape, offsets and both
	 * label styles; setModule replaces it and release nulls it.
	 */
	private ModuleTemplate module;
	
	private ViewGroup container;
	Context context;
	private int bgHeight = 0; // proportional to the full screen width
	private int lastHeight = 0;
	private ImageView bgImage = null;
	
	private ArrayList bitmapList = new ArrayList(); // bitmaps for the module template 
	private ArrayList editTextList = new ArrayList(); // EditTexts for the module template
	private ArrayList picIndexList = new ArrayList(); // indexes of modules that received a picture
	private final String logPrefix = "DrawModule: ";
	/**
	 * One watcher instance is shared by both edit texts, and its callbacks do not say which field
	 * changed.
	 */
	TextWatcher textWatcher = new TextChangeWatcher(this);
	
	/**
	 * The context cast to Activity; the dialog listeners use it for colours and to start
	 * activities for results.
	 */
	Activity activity;
	
	
	/**
	 * c must be an Activity or the cast throws; nothing is added to the container until draw().
	 */
	public DrawModule(ViewGroup container, Context c, ModuleTemplate tmpl) {
		
		this.container = container;
		this.context = c;
		this.activity = (Activity)c;
		this.module = tmpl;
		
	}
	
	/**
	 * Example on a 720-pixel-wide screen, where bgHeight is 960: a reference left of 540 becomes
	 * 720*540/1080 = 360, and a reference top of 720 becomes 960*720/1440 = 480. If drawBackground
	 * has not set bgHeight yet, every top comes out as 0.
	 */
	private void addEditTexts() {
		
		// add first primary edit text
		int primaryLeft = module.getPrimaryLabel().getLeft();
		int primaryTop = module.getPrimaryLabel().getTop();
		int left = (int)(DisplayUtils.screenWidth * primaryLeft / 1080f);
		int top = bgHeight * primaryTop / 1440;
		int minWidth = module.getPrimaryLabel().getMinWidth();
        minWidth = (int)(DisplayUtils.screenWidth * minWidth / 1080f);
        
        Logger.logInfo(logPrefix + "scaledLeft: " + left);
        Logger.logInfo(logPrefix + "scaledTop: " + top);
    
        FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		// Only the left and top margins place the view inside the FrameLayout; its size wraps the
		// text.
		lpParams.setMargins(left , top,0, 0);
		
		EditText primaryEdit = new EditText(context);
        primaryEdit.setHint(R.string.click_add_text);
        primaryEdit.setHintTextColor(module.getPrimaryLabel().getHintColor());
        primaryEdit.setTextSize(30f);
        primaryEdit.setMinWidth(40);
        primaryEdit.setSingleLine();
        primaryEdit.setEllipsize(TextUtils.TruncateAt.END);
        primaryEdit.setTextColor(module.getPrimaryLabel().getHintColor());
        primaryEdit.setBackgroundResource(R.drawable.admaking_click_add_text);
        // The background drawable stays attached but fully transparent, so only the text or hint
        // shows.
        primaryEdit.getBackground().setAlpha(0);
        container.addView(primaryEdit,lpParams);

        // The primary field opens the text modifier panel on click and reports focus changes to
        // TextFocusListener.
        primaryEdit.addTextChangedListener(textWatcher);
        primaryEdit.setOnClickListener(new TextModifierClickListener(this));
        primaryEdit.setOnFocusChangeListener(new TextFocusListener(this));

        // add the second secondary edit text
        int secondaryLeft = module.getSecondaryLabel().getLeft();
        int secondaryTop =  module.getSecondaryLabel().getTop();
        int sdLeft = (int)(DisplayUtils.screenWidth * secondaryLeft / 1080f);
        int sdTop = bgHeight * secondaryTop / 1440;
        int tempMinWidth = module.getPrimaryLabel().getMinWidth();
        minWidth = (int)(DisplayUtils.screenWidth * tempMinWidth / 1080f);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.setMargins(sdLeft, sdTop, 0, 0);
        Logger.logInfo(logPrefix + "sdLEFT: " + sdLeft);
        Logger.logInfo(logPrefix + "sdTop: " + sdTop);
        EditText secondaryEdit = new EditText(context);
        secondaryEdit.setHint(R.string.click_add_text);
       
        secondaryEdit.setHintTextColor(module.getSecondaryLabel().getHintColor());
        secondaryEdit.setTextSize(15f);
        secondaryEdit.setMinWidth(30);
        secondaryEdit.setSingleLine();
        secondaryEdit.setEllipsize(TextUtils.TruncateAt.END);
        secondaryEdit.setTextColor(module.getSecondaryLabel().getHintColor());
        secondaryEdit.setBackgroundResource(R.drawable.admaking_click_add_text);
        secondaryEdit.getBackground().setAlpha(0);        
        // The secondary field gets its own click and focus listeners, different from the primary
        // field's.
        secondaryEdit.setOnClickListener(new TextModifierClickListener2(this));
        secondaryEdit.setOnFocusChangeListener(new OptionFocusListener(this));
        container.addView(secondaryEdit,fl);
        
        secondaryEdit.addTextChangedListener(textWatcher);
        
        // Entries come in pairs, primary then secondary; a later draw without clearEditTexts
        // appends another pair after these.
        editTextList.add(primaryEdit);
        editTextList.add(secondaryEdit);
	}   

	/**
	 * Replaces the background view. Any old view's drawing cache is recycled and its reference
	 * dropped, and then a new ImageView is built from the template's image resource.
	 */
	private void drawBackground() {
        if(this.bgImage != null) {
        	Logger.logInfo(logPrefix + "deallocate bgimage resource! ");
        	Bitmap previousbitmap = this.bgImage.getDrawingCache();
        	if(previousbitmap != null && !previousbitmap.isRecycled()) {
        		previousbitmap.recycle();	        		
        		Logger.logInfo(logPrefix + "rectDrawBackground recycle bg image bitmap");
        	} else {
        		Logger.logInfo(logPrefix + "rectDrawBackground bg recycled");
        	}
        	this.bgImage = null;
        }
        this.bgImage = new ImageView(context);
        Logger.logInfo(logPrefix + "bg allocate new resource! ");
        
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), module.getImageRes());
        
        this.bgImage.setImageBitmap(bmp);		         
        this.bgImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
               
        
        // full screen bg size: 1080 x 1440 
        int imageHeight = (int)(DisplayUtils.screenWidth * 1440f / 1080);
        // Height keeps the 1080:1440 ratio from the width alone: a 720-pixel-wide screen gives
        // 720*1440/1080 = 960, whatever the screen height.
        Logger.logInfo("height:" + imageHeight + ";display height: " + DisplayUtils.screenHeight);
        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(
                (int) DisplayUtils.screenWidth, imageHeight);
        container.addView(bgImage,rlParams);
        // Must be set before drawPictureSlots and addEditTexts, which scale every top by it.
        bgHeight = imageHeight;
        // Publishes the same height to ModuleRegistry for readers outside this object.
        ModuleRegistry.setBackgroundHeight(bgHeight);
	}
	
	/**
	 * Example with screen width 720, bgHeight 960 and rect (100,200)-(500,600): width 720*400/1080
	 * = 266, height 960*400/1440 = 266, left 720*100/1080 = 66 and top 960*200/1440 = 133.
	 * Fractions are dropped in each case.
	 */
	private void drawPictureSlots() {
		for(int i = 0 ; i < module.getRectCount(); i++)  {
			ImageView addIcon = new ImageView(context);		
        
			Rect rect = module.getRect(i);
			
			addIcon.setImageResource(R.drawable.icon_module_ad);
			addIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			int rectWidth = rect.right - rect.left;
			int rectHeight = rect.bottom - rect.top;
			
			// full screen size: 1080 x 1440 
			int moduleWidth = (int)(DisplayUtils.screenWidth * rectWidth / 1080f);
			int moduleHeight = bgHeight * rectHeight/ 1440;
			
			FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(moduleWidth,moduleHeight);
			int left = (int) (DisplayUtils.screenWidth * rect.left / 1080);
			int top = bgHeight * rect.top / 1440;
			
			rlParams.setMargins(left, top,0, 0);
			
			// draw default background
			if(module.getShape() == ModuleShape.Circle) {
				CircleImageView circleImageView = new CircleImageView(context);
				circleImageView.setImageResource(R.drawable.transparent_background);
				container.addView(circleImageView, rlParams);
			} else {
				ImageView image2 = new ImageView(context);
				image2.setBackgroundResource(R.drawable.transparent_background);
				
				container.addView(image2, rlParams);
				
			}

			// add a select picture text
			
			TextView text = new TextView(context);
			text.setText(R.string.click_add_pic);	
			
			text.setTextSize(20f);
			text.setTextColor(Color.WHITE);
			text.setSingleLine();
	        int iconWidth = (int) (DisplayUtils.screenWidth * 130 / 1080);
			int iconHeight = bgHeight * 130/ 1440;
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconWidth,iconHeight);
	        // 65 is half of the 130-unit icon width, which centres the icon on the rect: for left
	        // 100 and width 400 the icon starts at 235.
	        int iconLeft = rect.left + rectWidth / 2 - 65;// - 65 magic number
	        int iconTop = rect.top + module.getIconOffset(i);
			
			iconParams.setMargins((int) (DisplayUtils.screenWidth * iconLeft / 1080), 
					bgHeight * iconTop/ 1440, 0, 0);
			
			FrameLayout.LayoutParams formatTextParams = new FrameLayout.LayoutParams(
	                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	        // The caption sits below the icon: the icon top, then the slot's label offset, then a
	        // fixed 100 units, all in reference units before scaling.
	        int tfTop = iconTop + module.getLabelOffset(i) + 100;             
	        int tfTopScaled = bgHeight * tfTop / 1440;
	        // the third module layout shifts the first caption down a little
	        if(ModuleRegistry.getTemplateIndex() == 2 && i == 0) {
	        	Logger.logInfo(logPrefix + "word offset, module index 2, third module!");
	        	tfTopScaled += 10;
	        }
			// The caption starts 115 reference units left of the icon and is converted to pixels
			// after the subtraction.
			formatTextParams.setMargins((int)((iconLeft - 115) * DisplayUtils.screenWidth / 1080), tfTopScaled, 0, 0);
			
			// The icon and caption are added after the placeholder, so the FrameLayout draws them
			// on top of it.
			container.addView(addIcon,iconParams);
			container.addView(text,formatTextParams);
			text.requestFocus();
			// Each icon's listener carries its own slot index i.
			addIcon.setOnClickListener(new ModuleImageClickListener(this, i));
		}
		
		
	}
	
	

	/**
	 * Last dialog shown, kept so that startCamera and pickFromGallery can dismiss it once their
	 * activity has been launched.
	 */
	AlertDialog dialog;
	
	/**
	 * Each call builds a new dialog and replaces the stored reference. Both picture rows get click
	 * and touch listeners; the touch listeners change the row's look and launch on release, and
	 * the cancel button goes to DismissClickListener.
	 */
	final void showAddPicDialog() {
		
		dialog = new AlertDialog.Builder(this.context).create();
		
      dialog.show();

      Window window = dialog.getWindow();
      
      // the content view is set after show()
      window.setContentView(R.layout.widget_dlg_pic_add_new);
      Button cancelBtn =  (Button) window.findViewById(R.id.add_new_pic_cancel_btn);
      cancelBtn.setOnClickListener(new DismissClickListener(this));
      LinearLayout camera  = (LinearLayout) window.findViewById(R.id.add_pic_camera_linear);
      LinearLayout sdcard = (LinearLayout) window.findViewById(R.id.add_pic_sdcard_linear);
      camera.setOnClickListener(new CameraClickListener(this));
      sdcard.setOnClickListener(new SdcardClickListener(this));
      // update the icon and text colour of the items while they are pressed
      camera.setOnTouchListener(new CameraTouchListener(this));
      sdcard.setOnTouchListener(new SdcardTouchListener(this));
	}
	
	/**
	 * Builds a timestamped path under DCIM, stores it as the camera file path, and asks the camera to
	 * write there with request code 2. Two captures in the same second share one file name.
	 */
	final void startCamera() {
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + timeStamp + ".jpg";
		
		ModuleRegistry.setCameraFilePath(fileName);
		File file = new File(ModuleRegistry.getCameraFilePath());
		Logger.logInfo(logPrefix + "camImgFilePath: " + ModuleRegistry.getCameraFilePath());
		// An existing file with that name is reused; if creating it fails, the error is only
		// logged and the capture intent is still sent.
		if (!file.exists()){
			try {
				file.createNewFile();			
			} catch (IOException e) {
				Logger.logInfo(logPrefix + "FILE create file error");
				e.printStackTrace();
			}
		}
		
		
		Uri fileUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// The activity's onActivityResult receives request code 2 when the capture finishes.
		activity.startActivityForResult(intent, 2);

		// Null only when startCamera runs before any showAddPicDialog.
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Asks for any image through ACTION_GET_CONTENT, which comes back to the activity's
	 * onActivityResult with request code 1, and then dismisses the dialog.
	 */
	final void pickFromGallery() {
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
		
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	public ModuleTemplate getModule() {
		return module;
	}
	
	/**
	 * Places the bitmap over the rect at ModuleRegistry.getPicIndex(), scaled the same way as
	 * drawPictureSlots. Rectangles get a centre-cropped CropImageView, other shapes a CircleImageView.
	 * The rect index goes into the view tag and picIndexList, and the bitmap is kept for
	 * recycleBitmaps.
	 */
	@SuppressLint("NewApi")
	public void addPicture(Bitmap bitmap) {
		Rect rect = module.getRect(ModuleRegistry.getPicIndex());
		
		int rectWidth = rect.right - rect.left;
		int rectHeight = rect.bottom - rect.top;
		
		// full screen size: 1080 x 1440 
		int moduleWidth = (int)(rectWidth * DisplayUtils.screenWidth / 1080f);
		int moduleHeight = rectHeight * bgHeight / 1440;
		
	
		int left = (int)(DisplayUtils.screenWidth * rect.left / 1080f);
		int top = bgHeight * rect.top / 1440;
		
		FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(moduleWidth,moduleHeight);
		rlParams.setMargins(left, top,0, 0);
		
		if(module.getShape() == ModuleShape.Rectangle) {
			CropImageView circle = new CropImageView(context);
			circle.setImageBitmap(bitmap);
			circle.setScaleType(ImageView.ScaleType.CENTER_CROP);
						
			container.addView(circle,rlParams);
			module.addImageView(circle);
			// The tag and picIndexList record which rect this view covers.
			circle.setTag(ModuleRegistry.getPicIndex());
			picIndexList.add(ModuleRegistry.getPicIndex());
			circle.setOnClickListener(new GestureHideClickListener(this));
		} else {
			CircleImageView circle = new CircleImageView(context);
			circle.setImageBitmap(bitmap);
			
			container.addView(circle,rlParams);
			module.addImageView(circle);
			circle.setTag(ModuleRegistry.getPicIndex());
			
			picIndexList.add(ModuleRegistry.getPicIndex());
			circle.setOnClickListener(new CircleHideClickListener(this));
		}
		
		// bitmapList is null only after release().
		if(bitmapList == null) bitmapList = new ArrayList();
		bitmapList.add(bitmap);

	}
	/**
	 * Swaps the template without redrawing; later draw and addPicture calls read the new one.
	 */
	public void setModule(ModuleTemplate preTemplate) {
		module = preTemplate;
	}
	
	
	public void draw() { // draw module and other widget to activity context
		// background image first
		drawBackground();
		
		// module placeholders
		drawPictureSlots();
		
		// the edit texts
        addEditTexts();
	}
	/**
	 * Places the bitmap exactly as addPicture does, but records nothing in picIndexList or
	 * bitmapList and sets no click listener, so recycleBitmaps never recycles this bitmap.
	 */
	public void addPictureUntracked(Bitmap bitmap) {
		Rect rect = module.getRect(ModuleRegistry.getPicIndex());
		Logger.logInfo(logPrefix + "tracker Module.getCurModPicIndex(): " + ModuleRegistry.getPicIndex());
		int rectWidth = rect.right - rect.left;
		int rectHeight = rect.bottom - rect.top;
		Logger.logInfo(logPrefix + "tracker: " + rect.left);
		// full screen size: 1080 x 1440 
		int moduleWidth = (int)(rectWidth * DisplayUtils.screenWidth / 1080f);
		int moduleHeight = rectHeight * bgHeight / 1440;
		
	
		int left = (int)(DisplayUtils.screenWidth * rect.left / 1080f);
		int top = bgHeight * rect.top / 1440;
		
		FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(moduleWidth,moduleHeight);
		rlParams.setMargins(left, top,0, 0);
		
		if(module.getShape() == ModuleShape.Rectangle) {
			CropImageView circle = new CropImageView(context);
			circle.setImageBitmap(bitmap);
			circle.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(circle,rlParams);
			module.addImageView(circle);
			circle.setTag(ModuleRegistry.getPicIndex());
		} else {
			CircleImageView circle = new CircleImageView(context);
			circle.setImageBitmap(bitmap);
			
			container.addView(circle,rlParams);
			module.addImageView(circle);
			circle.setTag(ModuleRegistry.getPicIndex());
		}


	}
	
	/**
	 * Recycles every bitmap added through addPicture and empties the list; it does nothing once
	 * release() has nulled the list. The views showing these bitmaps still reference them, and a
	 * recycled bitmap cannot be drawn, so call this only once those views are no longer shown.
	 */
	public void recycleBitmaps() {
		if(this.bitmapList != null) {
			Logger.logInfo(logPrefix + "recycleBitmap, bmpList.size: " + bitmapList.size());
		while(this.bitmapList.size() > 0) {
			
				
           // Taking from the end means no remove has to shift the remaining elements.
           Bitmap bitmap = (Bitmap)this.bitmapList.get(bitmapList.size() - 1);
			   this.bitmapList.remove(bitmapList.size() - 1);
			   bitmap.recycle();
			
		        
			}
		}
	}
	
	public ArrayList getBitmapList() {
		return bitmapList;
	}

	/**
	 * Empties the list only; the EditText views stay in the container with their listeners.
	 */
	public void clearEditTexts() {
		Logger.logInfo(logPrefix + "Recycle EditText, editTextList.size(): " + editTextList.size());
		while(editTextList.size() > 0) {
			 editTextList.remove(editTextList.size() - 1);

		}
		
		Logger.logInfo(logPrefix + "after recycle & remove:, editList.size: " + editTextList.size());
	}
	public ArrayList getEditTextList() {
		return editTextList;
	}
	/**
	 * Recycles the background bitmap if it is a live BitmapDrawable, then nulls the context,
	 * background, template, activity and both lists. After this, draw, addPicture and
	 * clearEditTexts would throw on the nulled fields, while recycleBitmaps does nothing.
	 * picIndexList is left as it is.
	 */
	public void release() {
		Logger.logInfo(logPrefix + "releaseResouce! ");
		
		this.context = null;
		
		if(this.bgImage != null) {
			Drawable drawable = this.bgImage.getDrawable();
			if(drawable == null) {
				Logger.logInfo(logPrefix + "releaseResource previousbitmap null");
			}
			if(drawable!=null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                if(bitmap != null && !bitmap.isRecycled()) {
					
	        		bitmap.recycle();	        		
	        		Logger.logInfo(logPrefix + "recycle bg imgage bitmap");
	        	} else {
	        		Logger.logInfo(logPrefix + "releaseResource bitmap recycled");
	        	}
				
			} else {
				Logger.logInfo(logPrefix + "releaseResource drawable null");
			}
			
		}
		
		this.bgImage = null;
		this.module = null;
		this.activity = null;		
		this.bitmapList = null; 
		this.editTextList = null;
	}
	
	public ArrayList getPicIndexList() {
		return picIndexList;
	}
	
	/**
	 * Removes entries from the end until the list is empty; the picture views and their tags stay
	 * in the container.
	 */
	public void clearPicIndexList() {
		while(picIndexList.size() > 0) {
			picIndexList.remove(picIndexList.size() - 1);
		}
	}
}
