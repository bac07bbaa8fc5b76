/*
 * Writes messages to the Android log only when the debug flag is set, printing "null" for a null
 * message; logDebug uses the smb.debug tag and logInfo uses smb.info.
 */
package com.elranex.smb.adrouterclient.common;

import android.util.Log;

public class Logger {
	
public static void logDebug(Object msg) {
	if(DebugFlags.isDebug()) {
		String logMsg = "";
		if(msg == null) logMsg = "null";
		else {
			logMsg =msg.toString();
		}
		Log.d("smb.debug", logMsg);
	}
		
}

public static void logInfo(Object msg) {
	if(DebugFlags.isDebug()) {
		String logMsg = "";
		if(msg == null) logMsg = "null";
		else {
			logMsg =msg.toString();
		}
		Log.i("smb.info", logMsg);
	}
		
}
}
