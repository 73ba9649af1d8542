/*
 * A per-activity helper collects status bar settings through chained setters and applies them to
 * the window only when init runs. destroy puts the colour, icon shade and content-root inset
 * setting back to their defaults. A title bar view, if one is given, is pushed down by the status
 * bar height once, and a view tag records that the shift was made.
 */
package com.raltetix.news.hengyangribao.weiget.statusbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：颜色、图标深浅、标题栏下移
 */
public class StatusBarHelper {

	private final Activity activity;
	private int color;
	private boolean darkFont;
	private int titleBarId;
	private boolean fitsSystemWindows;

	private StatusBarHelper(Activity activity) {
		this.activity = activity;
	}

	public static StatusBarHelper with(Activity activity) {
		return new StatusBarHelper(activity);
	}

	// 状态栏颜色，按alpha向黑色加深
	public StatusBarHelper statusBarColor(String colour, float alpha) {
		// Each channel is scaled by 1 - alpha and rounded: "#c8161d" with 0.2 keeps 0.8, giving
		// 200→160, 22→18, 29→23, which is rgb(160, 18, 23); alpha 0 keeps the colour and 1 gives
		// black.
		int c = Color.parseColor(colour);
		float keep = 1 - alpha;
		color = Color.rgb(Math.round(Color.red(c) * keep), Math.round(Color.green(c) * keep), Math.round(Color.blue(c) * keep));
		return this;
	}

	public StatusBarHelper statusBarDarkFont(boolean dark) {
		darkFont = dark;
		return this;
	}

	public StatusBarHelper titleBar(int viewId) {
		titleBarId = viewId;
		return this;
	}

	public StatusBarHelper fitsSystemWindows(boolean fits) {
		fitsSystemWindows = fits;
		return this;
	}

	public void init() {
		Window window = activity.getWindow();
		// Translucent status must be cleared and system bar backgrounds enabled, or the colour set
		// next does not show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		setDarkFont(window, darkFont);
		// Acts on the first child of the content view, the root of the activity's layout, so init
		// and destroy must run after setContentView.
		contentRoot().setFitsSystemWindows(fitsSystemWindows);
		View titleBar = activity.findViewById(titleBarId);
		// 标题栏只下移一次：下移后做标记
		if (titleBar != null && titleBar.getTag(titleBarId) == null) {
			titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight(), titleBar.getPaddingRight(), titleBar.getPaddingBottom());
			titleBar.setTag(titleBarId, Boolean.TRUE);
		}
	}

	// 撤销init对窗口所做的设置；标题栏的下移保留，下次init不再重复
	public void destroy() {
		Window window = activity.getWindow();
		// Reads the theme's own statusBarColor attribute, falling back to black if the theme
		// defines none.
		TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
		window.setStatusBarColor(a.getColor(0, Color.BLACK));
		a.recycle();
		setDarkFont(window, false);
		contentRoot().setFitsSystemWindows(false);
	}

	private static void setDarkFont(Window window, boolean dark) {
		View decor = window.getDecorView();
		int flags = decor.getSystemUiVisibility();
		// Sets or clears only the light-status-bar bit, which gives dark icons, and leaves the
		// other system UI flags as they were.
		decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	private View contentRoot() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private int statusBarHeight() {
		// Looks up the platform dimension by name; an id of 0 means it was not found, which gives
		// height 0 and no shift.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
