/*
 * Base screen that turns the theme colour resource into a "#rrggbb" string and keeps the
 * application's activity list current: each screen adds itself on create and removes itself on
 * destroy, so clearActivityList can finish all open screens.
 */
package com.raltetix.news.hengyangribao.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.raltetix.news.hengyangribao.AheadNews2Application;
import com.raltetix.news.hengyangribao.R;

public class BaseNewActivity extends FragmentActivity {

	// app主题色，"#rrggbb"
	protected String themeColor;
	// The app has no swipe-back gesture; the switch is only recorded.
	private boolean swipeBackEnable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Masking with 0xffffff drops the alpha byte, so 0xffc8161d formats as "#c8161d".
		themeColor = String.format("#%06x", 0xffffff & getResources().getColor(R.color.theme_color));
		AheadNews2Application.getInstance().activityList.add(this);
	}

	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnable = enable;
	}

	@Override
	protected void onDestroy() {
		AheadNews2Application.getInstance().activityList.remove(this);
		super.onDestroy();
	}
}
