/*
 * Holds one text label's settings: a left and top position, a minimum width that defaults to 40
 * and a hint colour that defaults to white, each read and set through plain accessors.
 */
package com.elranex.smb.adrouterclient.config2;

import android.graphics.Color;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;

public class ModuleTextStyle {

	/**
	 * Loaded from resources when the object is built, so the application instance must already
	 * exist.
	 */
	private String hintText = AdrApplication.getInstance().getResources().getString(R.string.click_add_text);
	private int hintColor = Color.parseColor("#ffffff");
	private int minWidth = 40;
	private int left;
	private int top;
	
	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getHintColor() {
		return hintColor;
	}

	public void setHintColor(int hintColor) {
		this.hintColor = hintColor;
	}
}
