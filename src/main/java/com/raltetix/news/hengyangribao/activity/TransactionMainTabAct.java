/*
 * Hosts the main screen: a pager of five fragments under a row of bottom tab buttons, with the
 * layout, fragment set and unselected text color picked in onCreate by fixed string tests. A tab
 * click or a broadcast sets the shared app.tabHostId, and both refreshTabStates and the pager
 * follow that index, so entry i of the fragment list belongs to the i-th tab. When a page is
 * selected, the status bar is recolored by the type of that page's fragment. On start the activity
 * registers itself as app.mainActivity, warns when offline, and on first install asks about
 * notifications before checking the server version. A newer server version offers a download, and
 * a later install result opens the saved APK.
 */
package com.raltetix.news.hengyangribao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.hengyangribao.AheadNews2Application;
import com.raltetix.news.hengyangribao.R;
import com.raltetix.news.hengyangribao.activity.base.BaseNewActivity;
import com.raltetix.news.hengyangribao.fragment.show.ShowListFragment;
import com.raltetix.news.hengyangribao.fragment.tab.ColumnSubscribeFragment;
import com.raltetix.news.hengyangribao.fragment.tab.JwtColumnFragment;
import com.raltetix.news.hengyangribao.fragment.tab.JwtServiceFragment;
import com.raltetix.news.hengyangribao.fragment.home.HeangYangMainActivity;
import com.raltetix.news.hengyangribao.fragment.home.YanbianMainActivity;
import com.raltetix.news.hengyangribao.fragment.home.HomeColumnFragment;
import com.raltetix.news.hengyangribao.fragment.home.HomeFragment;
import com.raltetix.news.hengyangribao.fragment.home.HomeMainFragment;
import com.raltetix.news.hengyangribao.requestnet.download.DownLoadService;
import com.raltetix.news.hengyangribao.util.ErrorLogUtil;
import com.raltetix.news.hengyangribao.util.NetworkUtil;
import com.raltetix.news.hengyangribao.util.NotificationUtil;
import com.raltetix.news.hengyangribao.weiget.CustomToast;
import com.raltetix.news.hengyangribao.weiget.ViewPagerNoScroll;
import com.raltetix.news.hengyangribao.weiget.dialog.DialogView;
import com.raltetix.news.hengyangribao.weiget.statusbar.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;

public class TransactionMainTabAct extends BaseNewActivity {

	/**
	 * These fields hold this activity's views and are reassigned on every bindTabViews.
	 */
	public ImageView mIv1;
	public ImageView mIv0;
	public ImageView mIv2;
	public ImageView mIv3;
	public ImageView mIv4;
	public ImageView mIv5;
	public TextView mTv1;
	public TextView mTv2;
	public TextView mTv3;
	public TextView mTv0;
	public TextView mTv4;
	public TextView mTv5;

	public LinearLayout mBut0;
	public LinearLayout mBut1;
	public LinearLayout mBut2;
	public View mBut3;
	public LinearLayout mBut4;
	public LinearLayout mBut5;

	/**
	 * Application object shared with other screens; it holds tabHostId, mainActivity and the
	 * update fields read by gotoUpdate.
	 */
	private AheadNews2Application app;
	/**
	 * Ordered to match the tabs: list index equals the tabHostId value that selects it.
	 */
	ArrayList<Fragment> fragments;
	private ViewPagerNoScroll viewPager;
	private View topView;
	private View lineView;
	private LinearLayout bottomLayout;

	/**
	 * Gray applied to the text of every tab that is not selected; onCreate overwrites it per
	 * layout.
	 */
	private String unselectedTextColor = "#969696";
	private String selectedTextColor = "#e76414";
	private String selectedIconColor = "#e76414";
	private HomeFragment homeFragment;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
	 * only warns.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Non-null only while registered, which lets registerMessageReceiver and onDestroy pair up.
	 */
	private MessageBroadcastReceiver messageReceiver = null;
	/**
	 * Set only by the fourth layout branch; it switches the status bar to white with dark font and
	 * keeps tab 3's icon tinted.
	 */
	boolean isYanbianMode=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);

		// 按构建配置选择布局
		if ("8673".equals("2132")) {
			setContentView(R.layout.activity_main_yingtan);
			unselectedTextColor = "#777777";
		} else if ("2132".equals("2132")) {
			// The two literals in this test are equal, so this is the branch that runs: this
			// layout with a #777777 unselected text color.
			setContentView(R.layout.yingtan_main_tab_activity);
			unselectedTextColor = "#777777";
		} else if ("8607".equals("2132")) {
			setContentView(R.layout.activity_tabmain_jwt);
			unselectedTextColor = "#969696";
		} else if ("8885".equals("2132")) {
			setContentView(R.layout.activity_yanbian_tab);
			unselectedTextColor = "#969696";
			isYanbianMode = true;
		} else {
			setContentView(R.layout.activity_main_tab);
			unselectedTextColor = "#969696";
		}

		app = (AheadNews2Application) getApplication();
		// installApk later starts the installer through this reference, and onDestroy clears it.
		app.mainActivity = this;
		topView = findViewById(R.id.top_view);
		lineView = findViewById(R.id.line_main);
		//延边样式先把沉浸式状态栏设置成白色
		if (isYanbianMode){
			// Both calls bind the bar to top_view; onPageSelected reuses the same color and font
			// pair when a page without its own color is shown.
			StatusBarHelper.with(this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
		}else {
			StatusBarHelper.with(this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
		}
		bottomLayout = findViewById(R.id.home_bottom);
		viewPager = findViewById(R.id.viewpager);
		fragments = new ArrayList<>();

		// 取app主题色
		selectedTextColor = themeColor;
		// Both selected colors are replaced by the theme color here, before bindTabViews reads
		// them in Yanbian mode, so the #e76414 defaults are never used.
		selectedIconColor = themeColor;

		// Tab 0 is the starting tab, and the click listener, the receiver and setCurrentPage all
		// work from this shared index.
		app.tabHostId = 0;
		// 创建广播接收器
		registerMessageReceiver();

		// viewpager初始化
		initViewPager();
		// tab初始化
		bindTabViews();
		// bindTabViews must already have run because mIv0 and mTv0 are set there; tab 0 is
		// highlighted directly, without refreshTabStates.
		mIv0.setColorFilter(Color.parseColor(selectedIconColor));
		if ("8673".equals("2132")) {
			mIv0.setImageResource(R.mipmap.icon_home_selected);
		}

		mTv0.setTextColor(Color.parseColor(selectedTextColor));

		// The dialog only offers settings or continuing; startup goes on either way.
		if (!NetworkUtil.isNetworkAvailable(TransactionMainTabAct.this)) {
			showNoNetworkDialog();
		}
		//引导用户开启通知消息
		// 存储全局变量
		SharedPreferences preferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// A default of 0 means the key has never been written, which is treated as the first
		// launch after install.
		int isFirstInstall = preferences.getInt("isFirstInstall", 0);
		//第一次安装app
		if( isFirstInstall == 0 ){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("isFirstInstall", 1);
			// commit writes the flag synchronously, so every later launch goes straight to
			// gotoUpdate.
			editor.commit();
			if (NotificationUtil.isNotificationEnabled(this)) {
				gotoUpdate();
			} else {
				// With notifications off, the update check waits: only the cancel button of that
				// dialog calls gotoUpdate.
				gotoNotificationSystermSettings();
			}

		}else{
			gotoUpdate();
		}

	}

	/**
	 * 进行底部tab初始化
	 */
	private void bindTabViews() {

		mBut0 = findViewById(R.id.main_tab0);
		mIv0 = findViewById(R.id.transaction_main_tab0_iv);
		mTv0 = findViewById(R.id.transaction_main_tab0_tv);

		mBut1 = findViewById(R.id.main_tab1);
		mIv1 = findViewById(R.id.transaction_main_tab1_iv);
		mTv1 = findViewById(R.id.transaction_main_tab1_tv);

		// Button main_tab3 selects index 2, main_tabf index 3 and main_tabv index 4;
		// refreshTabStates colors mIv3, mIv4 and mIv5 for those same indices.
		mBut3 = findViewById(R.id.main_tab3);
		mIv3 = findViewById(R.id.transaction_main_tab3_iv);
		mTv3 = findViewById(R.id.transaction_main_tab3_tv);
		// In Yanbian mode tab 3 starts fully tinted, and refreshTabStates later grays only its
		// text, leaving the icon tinted.
		if (isYanbianMode) {
			mTv3.setTextColor(Color.parseColor(selectedTextColor));
			mIv3.setColorFilter(Color.parseColor(selectedIconColor));
		}

		mBut4 = findViewById(R.id.main_tabf);
		mIv4 = findViewById(R.id.transaction_main_tab4);
		mTv4 = findViewById(R.id.transaction_main_tv4);

		mBut5 = findViewById(R.id.main_tabv);
		mIv5 = findViewById(R.id.transaction_main_iv5);
		mTv5 = findViewById(R.id.transaction_main_tv5);

		// 底部的tab设置监听
		TabClickListener tabListener = new TabClickListener();
		// One listener serves all five buttons and tells them apart by view id.
		mBut0.setOnClickListener(tabListener);
		mBut1.setOnClickListener(tabListener);
		mBut3.setOnClickListener(tabListener);
		mBut4.setOnClickListener(tabListener);
		mBut5.setOnClickListener(tabListener);

	}

	/**
	 * 绑定适配器
	 */
	private void initViewPager() {
		// A fresh HomeFragment is always created, but only the 8607 branch and the final branch
		// put it into the list; setCurrentPage checks that membership.
		homeFragment = new HomeFragment();
		// Cleared first so a repeated call cannot append a second set of five pages.
		fragments.clear();

		if ("8673".equals("2132")) {
			fragments.add(new HomeMainFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.show.ShowFragment());
			fragments.add(new ShowListFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.service.ServiceFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.mine.MineFragment());
		} else if ("2132".equals("2132")) {
			// Five pages here, at indices 0 to 4, matching tabHostId values 0 to 4.
			fragments.add(new HeangYangMainActivity());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.news.NewsFragment());
			fragments.add(new HomeColumnFragment());
			fragments.add(new ColumnSubscribeFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.mine.MineFragment());
		} else if ("8607".equals("2132")) {
			fragments.add(homeFragment);
			fragments.add(new JwtColumnFragment());
			fragments.add(new JwtServiceFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.tab.SubscribeFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.mine.MineFragment());
		} else if ("8885".equals("2132")) {
			fragments.add(new YanbianMainActivity());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.tab.YanbianColumnFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.show.ShowChannelFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.tab.SubscribeFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.mine.MineFragment());
		} else {
			fragments.clear();
			homeFragment = new HomeFragment();
			fragments.add(homeFragment);
			fragments.add(new com.raltetix.news.hengyangribao.fragment.tab.SubscribeFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.discover.DiscoverFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.tab.ColumnFragment());
			fragments.add(new com.raltetix.news.hengyangribao.fragment.mine.MineFragment());
		}

		com.raltetix.news.hengyangribao.adapter.MainPagerAdapter fragmentAdapter = new com.raltetix.news.hengyangribao.adapter.MainPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentAdapter);
		// With five pages a limit of 5 keeps every created page alive, so switching tabs does not
		// rebuild a fragment.
		viewPager.setOffscreenPageLimit(5);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			
			}

			@Override
			public void onPageSelected(int position) {
				// The previous status bar settings are dropped before new ones are applied for the
				// selected page.
				StatusBarHelper.with(TransactionMainTabAct.this).destroy();// 取消当前的
				// The color depends on the type of fragment at that position, not on the tab
				// index; the tests run in order, so the first match wins.
				if (fragments.get(position) instanceof com.raltetix.news.hengyangribao.fragment.mine.MineFragment) {
					StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
				}else if (fragments.get(position) instanceof com.raltetix.news.hengyangribao.fragment.service.ServiceFragment) {
					StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#f9f9f9", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
				} else if( fragments.get(position) instanceof ShowListFragment || fragments.get(position) instanceof com.raltetix.news.hengyangribao.fragment.show.ShowFragment) {
					// Each time a show page is selected, the shared refresh time goes back to 0.
					com.raltetix.news.hengyangribao.AppState.refreshTime = 0;
					StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#fafafa", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
				} else if (isYanbianMode) {
					StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
				} else {
					StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
				}
			
			}
		});
		viewPager.setCurrentItem(0);
	}

	// 页面刷新
	private void refreshTabStates() {

		// Each block highlights its tab when tabHostId equals its index and otherwise clears the
		// tint and grays the text; icon images swap only in the 8673 configuration.
		if (app.tabHostId == 0) {
			if ("8673".equals("2132")) {
				mIv0.setImageResource(R.mipmap.icon_home_selected);
			}
			mIv0.setColorFilter(Color.parseColor(selectedIconColor));
			mTv0.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv0.clearColorFilter();
			if ("8673".equals("2132")) {
				mIv0.setImageResource(R.mipmap.icon_home_unselected);
			}
			mTv0.setTextColor(Color.parseColor(unselectedTextColor));
		}

		if (app.tabHostId == 1) {
			if ("8673".equals("2132")) {
				mIv1.setImageResource(R.mipmap.icon_my_show_selected);
			}
			mIv1.setColorFilter(Color.parseColor(selectedIconColor));
			mTv1.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv1.clearColorFilter();
			if ("8673".equals("2132")) {
				mIv1.setImageResource(R.mipmap.icon_my_show);
			}
			mTv1.setTextColor(Color.parseColor(unselectedTextColor));
		}

		if (app.tabHostId == 2) {
			if ("8673".equals("2132")) {
				mIv3.setImageResource(R.mipmap.icon_news_top_selected);
			}
			mIv3.setColorFilter(Color.parseColor(selectedIconColor));
			mTv3.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			// Yanbian mode keeps this icon in the selected color even when another tab is active;
			// only the text goes gray.
			if (isYanbianMode) {
				mIv3.setColorFilter(Color.parseColor(selectedIconColor));
			}else {
				if ("8673".equals("2132")) {
					mIv3.setImageResource(R.mipmap.icon_news_top);
				}
				mIv3.clearColorFilter();
			}
			mTv3.setTextColor(Color.parseColor(unselectedTextColor));
		}

		if (app.tabHostId == 3) {
			if ("8673".equals("2132")) {
				mIv4.setImageResource(R.mipmap.icon_subscibe_selected);
			}
			mIv4.setColorFilter(Color.parseColor(selectedIconColor));
			mTv4.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv4.clearColorFilter();
			if ("8673".equals("2132")) {
				mIv4.setImageResource(R.mipmap.icon_subscibe);
			}
			mTv4.setTextColor(Color.parseColor(unselectedTextColor));
		}

		if (app.tabHostId == 4) {
			if ("8673".equals("2132")) {
				mIv5.setImageResource(R.mipmap.icon_mine_selected);
			}
			mIv5.setColorFilter(Color.parseColor(selectedIconColor));
			mTv5.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv5.clearColorFilter();
			if ("8673".equals("2132")) {
				mIv5.setImageResource(R.mipmap.icon_mine_unselected);
			}
			mTv5.setTextColor(Color.parseColor(unselectedTextColor));
		}
	}

	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// An id that matches no button leaves tabHostId as it was, so the current tab is
			// simply shown again.
			int tabId = v.getId();

			if (tabId == R.id.main_tab0) {
				app.tabHostId = 0;
			}

			if (tabId == R.id.main_tab1) {
				app.tabHostId = 1;
			}

			if (tabId == R.id.main_tab3) {
				app.tabHostId = 2;
			}

			if (tabId == R.id.main_tabf) {
				app.tabHostId = 3;
			}

			if (tabId == R.id.main_tabv) {
				app.tabHostId = 4;
			}
			// The literal test is true, so only the fragment type decides; a HomeFragment at the
			// chosen index gets classify 0 through setCurrentPage, and the two lines below then
			// run again with the same index.
			if (("8673".equals("2132") || "2132".equals("2132")) && fragments.get(app.tabHostId) instanceof HomeFragment) {
				setCurrentPage(app.tabHostId, 0);
			}
			// Tab colors change here, while the status bar changes through onPageSelected once the
			// pager moves.
			refreshTabStates();
			viewPager.setCurrentItem(app.tabHostId);
		}

	}

	/**
	 * Sets the shared index, moves the pager, redraws the tab colors, then passes classifyId to
	 * the home page; tabIndex is not range-checked here, so callers such as the receiver must
	 * check it.
	 */
	public void setCurrentPage(int tabIndex, int classifyId) {
		app.tabHostId = tabIndex;
		// 切换分类
		viewPager.setCurrentItem(app.tabHostId);
		refreshTabStates();
		// Only a home page that is in the pager takes the classify.
		if (fragments.contains(homeFragment)) {
			homeFragment.setClassify(classifyId);
		}
	}

	// 广播接收者
	public class MessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				String action = intent.getAction();
				// A null action throws here, and the catch below logs it.
				if (action.equals("android.intent.action.MAIN")) {
					//接收tab切换以及classify切换的广播
					int msg = intent.getIntExtra("msg", 0);

					// msg defaults to 0, so an intent without that extra still counts as a tab
					// switch.
					if (msg == 0) {
						int tabIndex = intent.getIntExtra("tabIndex", 0);
						int classifyId = intent.getIntExtra("classifyid", 0);
						// Example: with five fragments, tabIndex 5 or -1 is ignored, while 2
						// switches to the third tab.
						if (tabIndex >= 0 && tabIndex < fragments.size()) {
							setCurrentPage(tabIndex, classifyId);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Failures are written through ErrorLogUtil under the "url" tag instead of being
				// thrown out of onReceive.
				ErrorLogUtil.log("url", ex.getMessage());
			}
		}
	}

	// 注册广播
	private void registerMessageReceiver() {
		// The null check stops a second registration of the same receiver.
		if (null == messageReceiver) {
			messageReceiver = new MessageBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.MAIN");
			registerReceiver(messageReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != messageReceiver) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		// Cleared only while it still points here, so a newer instance that already replaced it
		// keeps its reference.
		if (app.mainActivity == this) {
			app.mainActivity = null;
		}
	}

	//前去开启通知权限
	public void gotoNotificationSystermSettings() {
		// Confirm opens the system notification settings without running the update check; cancel
		// runs gotoUpdate.
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.whether_to_open_notification_permission).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which){
					NotificationUtil.openNotificationSettings(TransactionMainTabAct.this);
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					gotoUpdate();
				}
			}).show();
	}

	// ----------更新相关----start----------//
	public void gotoUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The versions are compared as numbers, part by part, so a server "1.10" is newer than a
		// local "1.9". A null appVersion throws here.
		if (compareVersions(getResources().getString(R.string.version_name), app.appVersion) < 0) {
			// In the server text, each literal backslash-r pair is removed and each literal
			// backslash-n pair becomes a real line break, so "a\r\nb" shows as two lines; a null
			// text shows as "null".
			builder.setTitle(R.string.app_name)
					.setMessage(String.valueOf(app.appUpdateInfo).replace("\\r", "").replace("\\n", "\n"))
					.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The download service receives the server URL as the "url" extra.
							Intent intent = new Intent(TransactionMainTabAct.this, DownLoadService.class);
							intent.putExtra("url", app.appUrl);
							// From Android 8.0 a background app must start the service as a
							// foreground service, which then has to call startForeground soon
							// after.
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
								startForegroundService(intent);
							}else{
								startService(intent);
							}
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		}

	}


	// 按数字逐段比较版本号，缺少或非数字的段按0计
	private static int compareVersions(String local, String server) {
		// Returns the Long.compare sign at the first part that differs, looping to the length of
		// the longer array. For example, "1.9" against "1.10" gives 1 equal to 1, then 9 below 10,
		// so -1; "2.0" against "2" gives 0.
		String[] a = local.split("\\."), b = server.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = Long.compare(versionPart(a, i), versionPart(b, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		// Only digit-only parts are parsed, so "3-beta" counts as 0, and a digit run too long for
		// a long makes parseLong throw NumberFormatException.
		return i < parts.length && parts[i].matches("\\d+") ? Long.parseLong(parts[i]) : 0;
	}

	/**
	 * Shows an offline warning whose positive button opens the wireless settings and whose
	 * negative button just dismisses it.
	 */
	private void showNoNetworkDialog() {
		new DialogView.Builder(TransactionMainTabAct.this).setTitle(R.string.new_reminder).setMessage(R.string.no_net).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				// Above API 10 the settings action is used; older systems get an explicit settings
				// component.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				}

				startActivity(intent);
			}
		}).setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create(TransactionMainTabAct.this).show();
	}

	/**
	 * 捕获返回事件按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of back is handled; every other key event goes to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			/**
			 * 离上次点击时间超过2秒则重置，
			 * 并弹出提示
			 */
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				// Example: a press at time t shows the toast, a second press at t+1500 ms exits,
				// but one at t+2500 ms shows the toast again and restarts the window.
				CustomToast.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
				lastBackPressTime = System.currentTimeMillis();

			} else {
				// Finishes this screen, clears the app's activity list, then ends the whole
				// process.
				finish();
				app.clearActivityList();
				System.exit(0);
			}
			// Back is consumed in both cases, so the base class never sees it.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The bottom tabs, top view and divider line are hidden together, and titleVisible restores
	 * all three.
	 */
	public void titleGone() {
		bottomLayout.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
	}

	public void titleVisible() {
		bottomLayout.setVisibility(View.VISIBLE);
		topView.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
	}


	/**
	 * Request code matched in onActivityResult to recognize the return from the install flow.
	 */
	private int installRequestCode=0x55;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == installRequestCode){
				// The APK path is read from the same PrefsFile store; an empty default means
				// nothing was saved, so nothing is installed.
				String apkFilePath = getSharedPreferences("PrefsFile", MODE_PRIVATE).getString("PREF_KEY_INSTALL_APK_UIL","");
				if(!TextUtils.isEmpty(apkFilePath)){
					File file = new File(apkFilePath);
					installApk(file);
				}
			}
		}

	}
	/**
	 * Starts the package installer through the application's mainActivity, the reference that
	 * onCreate sets and onDestroy clears.
	 */
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
			Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getApplication().getPackageName() + ".provider", file);//通过FileProvider创建一个content类型的Uri
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			//兼容版本处理 API 24以下版本
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}

		//使用startActivity方法安装应用即可
		AheadNews2Application.getInstance().mainActivity.startActivity(intent);
	}
}
