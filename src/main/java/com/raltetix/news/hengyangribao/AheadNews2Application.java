/*
 * Holds process-wide state in one Application object: a static handle set in onCreate, the main
 * screen, the selected tab index, the server's version fields, and the open screens that
 * clearActivityList finishes together.
 */
package com.raltetix.news.hengyangribao;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AheadNews2Application extends Application {

	private static AheadNews2Application instance;

	public Activity mainActivity;
	public int tabHostId;
	// 服务器的版本信息，未取到时为空
	public String appVersion = "";
	public String appUpdateInfo = "";
	public String appUrl = "";
	// 打开的界面，BaseNewActivity 创建时加入、销毁时移除
	public final List<Activity> activityList = new ArrayList<>();

	/**
	 * Returns null until onCreate has run.
	 */
	public static AheadNews2Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void clearActivityList() {
		// Iterates over a copy, so the loop is not disturbed if activityList changes while screens
		// are being finished.
		for (Activity activity : new ArrayList<>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
