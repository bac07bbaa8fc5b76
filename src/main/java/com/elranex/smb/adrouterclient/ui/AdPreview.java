/*
 * Shows a full-size preview of one ad image. The index of the ad to preview comes from AppGlobals,
 * and the image is the drawable of that entry's anchor ImageView, copied into previewImage.
 * initData and onResume run the same lookup. Once a drawable is shown, the index is reset to -1,
 * so later resumes only log and leave the current image in place.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.common.Logger;

public class AdPreview extends BottomButtonActivity {
	
	private final String tag="AdPreview: ";
	private ImageView previewImage;

	@Override
	protected void initData() {
		setTitleRes(R.string.g_preview);
		
		previewImage = (ImageView) findViewById(R.id.ad_preview_img);
		
		// -1 means no preview is pending; any other value must be a valid position in
		// AppGlobals.getAdEntries().
		if(AppGlobals.getPreviewIndex() != -1) {
			Logger.logInfo(tag+"show preview");
			
			int id = AppGlobals.getPreviewIndex();
			Logger.logInfo(tag+"id : " + id);
			DialogConfig dlgConfig;
			dlgConfig = (DialogConfig) AppGlobals.getAdEntries().get(id);
			ImageView img = (ImageView)dlgConfig.getAnchorView();
			Drawable drawableImg = img.getDrawable();
			// On a null drawable the index is not reset, so the next onResume tries the same entry
			// again.
			if(drawableImg == null) {
				Logger.logInfo(tag+"null drawable");
				
			} else {
				previewImage.setImageDrawable(drawableImg);
				Logger.logInfo(tag+"reset preview ID");
				AppGlobals.setPreviewIndex(-1);
			}
			
		} else {
			Logger.logInfo(tag+"previewe pic Ad, id error");
		}
	}
		
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ad_preview;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If initData already showed the image, the index is -1 here and only the log line runs.
		if(AppGlobals.getPreviewIndex() != -1) {
		Logger.logInfo(tag+"show preview");
			
			int id = AppGlobals.getPreviewIndex();
			Logger.logInfo(tag+"id : " + id);
			DialogConfig dlgConfig;
			dlgConfig = (DialogConfig) AppGlobals.getAdEntries().get(id);
			ImageView img = (ImageView)dlgConfig.getAnchorView();
			Drawable drawableImg = img.getDrawable();
			if(drawableImg == null) {
				Logger.logInfo(tag+"null drawable");
			} else {
				previewImage.setImageDrawable(drawableImg);
				Logger.logInfo(tag+"reset preview ID");
				AppGlobals.setPreviewIndex(-1);
			}
			
		} else {
			Logger.logInfo(tag+"previewe pic Ad, id error");
		}
	}
}
