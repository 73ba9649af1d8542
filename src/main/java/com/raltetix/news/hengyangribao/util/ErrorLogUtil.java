/*
 * Logs at error level; String.valueOf turns a null message into "null".
 */
package com.raltetix.news.hengyangribao.util;

import android.util.Log;

public class ErrorLogUtil {

	public static void log(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
