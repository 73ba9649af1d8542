/*
 * Creates a short toast from a string resource but does not show it; callers must call show.
 */
package com.raltetix.news.hengyangribao.weiget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	public static Toast makeText(Context context, int resId) {
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}
}
