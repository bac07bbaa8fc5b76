/*
 * Starts and stops the repeating alarm that launches a given service with a given action.
 */
package com.elranex.smb.adrouterclient.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.elranex.smb.adrouterclient.common.Logger;

public class PollingUtils {
	public static void startPolling(Context context, int seconds, Class<?> cls, String action) {
		Logger.logInfo("Polling In startPollingService");
		//获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 要执行的intent
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// PendingIntent这个类用于处理即将发生的事情
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The first run is immediate. ELAPSED_REALTIME does not wake the device, so runs due while
		// it sleeps wait until it wakes.
		long triggerAtTime = SystemClock.elapsedRealtime();
		// Multiplied as an int before widening, so values of seconds above 2147483 overflow.
		long intervalMillis = seconds * 1000;

		// 每intervalMillis毫秒后，要执行pendingIntent：PendingIntent
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, intervalMillis, pendingIntent);
	}

	public static void stopPolling(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		Logger.logInfo("PollingUtils: stopPollingService");
		// cancel matches only a PendingIntent built from the same class and action as the one that
		// was started.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 取消正在执行的服务
		manager.cancel(pendingIntent);
	}
}
