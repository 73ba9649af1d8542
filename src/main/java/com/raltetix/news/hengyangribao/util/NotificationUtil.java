/*
 * Checks whether the user allows this app's notifications, and opens the system notification
 * settings page for this app's package.
 */
package com.raltetix.news.hengyangribao.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationUtil {

	public static boolean isNotificationEnabled(Context context) {
		return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
	}

	// 打开本应用的通知设置
	public static void openNotificationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		// The package extra opens this app's own page rather than the general notification list.
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		context.startActivity(intent);
	}
}
