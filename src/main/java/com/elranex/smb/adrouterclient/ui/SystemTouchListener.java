/*
 * Gives touch feedback on a menu row by recoloring its label. Pressing turns the text white, and
 * lifting or cancelling restores the regular font color.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class SystemTouchListener extends Object implements View.OnTouchListener
{
  final BottomButtonActivity system;
	
	SystemTouchListener(BottomButtonActivity system1) { super();
	system = system1; }
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		ViewGroup layout;
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{	
				// The touched view must be a ViewGroup whose first child is a ViewGroup whose
				// first child is a TextView. Any other layout throws ClassCastException.
				layout = (ViewGroup) v;
				layout = (ViewGroup) layout.getChildAt(0);
				((TextView) layout.getChildAt(0)).setTextColor(system.getResources().getColor(R.color.g_white));
			}
			break;
			
			case MotionEvent.ACTION_UP:
			{
				layout = (ViewGroup) v;
				layout = (ViewGroup) layout.getChildAt(0);
				((TextView) layout.getChildAt(0)).setTextColor(system.getResources().getColor(R.color.font_color_fzlantinghei));
			}
			break;
			
			case MotionEvent.ACTION_CANCEL:
			{
				layout = (ViewGroup) v;
				layout = (ViewGroup) layout.getChildAt(0);
				((TextView) layout.getChildAt(0)).setTextColor(system.getResources().getColor(R.color.font_color_fzlantinghei));
			}
			break;
			
			default:
			{
				Logger.logInfo("SettingSystem: onTouch default!");
			}
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view's click listener still receives
		// the tap.
		return false;
	}
}
