/*
 * Gives the sd-card row of the add-picture dialog a pressed look and opens the gallery when the
 * finger lifts. Down swaps in the white icon and white text. Cancel restores the normal icon and
 * text colour. Up restores them too, paints the row background white and calls
 * DrawModule.pickFromGallery, which also dismisses the dialog.
 */
package com.elranex.smb.adrouterclient.config2;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class SdcardTouchListener implements View.OnTouchListener {
	
	final DrawModule drawModule;
	@Override
	public boolean onTouch(View iv, MotionEvent event) {
		TextView dlgText = null;
		switch(event.getAction()) {
		
		 case MotionEvent.ACTION_DOWN: {
			 // The touched view must be a ViewGroup whose child 0 is the ImageView and child 1 the
			 // TextView, or the casts throw.
			 ViewGroup viewGroup = (ViewGroup)iv;			 
			 dlgText = (TextView)viewGroup.getChildAt(1);
			 ImageView image = (ImageView)viewGroup.getChildAt(0);
			 image.setImageResource(R.drawable.dlg_icon_add_new_pic_sdcard_white);
			 
			 dlgText.setTextColor(drawModule.activity.getResources().getColor(R.color.g_white));
			 
			 break;
		 }
		 case MotionEvent.ACTION_CANCEL: {
			 ViewGroup viewGroup = (ViewGroup)iv;			 
			 dlgText = (TextView)viewGroup.getChildAt(1);
			 ImageView image = (ImageView)viewGroup.getChildAt(0);
			 image.setImageResource(R.drawable.dlg_icon_add_new_pic_sdcard);
			 
			 dlgText.setTextColor(drawModule.activity.getResources().getColor(R.color.font_color_fzlantinghei));
			 break;
		 }
		 case MotionEvent.ACTION_UP: {
			 ViewGroup viewGroup = (ViewGroup)iv;			 
			 dlgText = (TextView)viewGroup.getChildAt(1);
			 ImageView image = (ImageView)viewGroup.getChildAt(0);
			 image.setImageResource(R.drawable.dlg_icon_add_new_pic_sdcard);
			 
			 dlgText.setTextColor(drawModule.activity.getResources().getColor(R.color.font_color_fzlantinghei));
			 iv.setBackgroundColor(Color.WHITE);
			 drawModule.pickFromGallery();
			 break;
		 }
		 
		 default: {
			 Logger.logInfo("DrawModule: onTouch default!");
			 break;
		 }
		}
		// Returning false leaves the event unconsumed, so the row's own touch and click handling
		// still runs.
		return false;
	}

	SdcardTouchListener(DrawModule drawmodule)
    {
        drawModule = drawmodule;
    }
}
