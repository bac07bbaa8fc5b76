/*
 * Reports whether the device runs API 17 (Jelly Bean MR1) or later.
 */
package com.elranex.smb.adrouterclient.utils;

import android.os.Build;

public class VersionUtils {
	public static boolean isAtLeastApi17() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return true;
		}
		return false;
	}
}
