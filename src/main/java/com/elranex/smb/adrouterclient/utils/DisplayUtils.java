/*
 * Converts between dp, sp and pixels using display metrics read once from the application's
 * resources when the class loads; later configuration changes such as rotation are not reflected.
 */
package com.elranex.smb.adrouterclient.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elranex.smb.adrouterclient.AdrApplication;

public class DisplayUtils {

	public static final float density;
	public static final float scaledDensity;
	public static final float screenWidth;
	public static final float screenHeight;
	
	static 
	{
		// AdrApplication.getInstance() must already return the running application before any
		// member of this class is first used.
		Resources resources = AdrApplication.getInstance().getResources();
		density = resources.getDisplayMetrics().density;
		scaledDensity = resources.getDisplayMetrics().scaledDensity;
		screenWidth = resources.getDisplayMetrics().widthPixels;
		screenHeight = resources.getDisplayMetrics().heightPixels;
	}

	public static float getScreenWidth() {
		return screenWidth;
	}
	
	public static float getScreenHeight() {
		return screenHeight;
	}
	
	public static int getScreenWidthDp () {
		return (int) (getScreenWidth() / density + 0.5f);
	}
	
	public static int getScreenHeightDp () {
		return (int) (getScreenHeight() / density + 0.5f);
	}

	public static int dpToPx(float dpValue) {
		// Adds 0.5 before truncating, to round: 260 dp at density 2.625 is 682.5, plus 0.5 gives
		// 683 px.
		return (int) (dpValue * density + 0.5f);
	}

	public static int dpToPx(Context context, float dpValue) {
		// Reads the density from the given context instead of the cached value.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static float pxToSp(float pxValue) {
		return pxValue / scaledDensity;
	}
}
