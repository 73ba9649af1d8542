/*
 * Drives the main tab screen under Robolectric. It covers the page list and tab colours, tab taps,
 * tab switching by broadcast, the no-network and notification dialogs that lead into the update
 * check, the back-press exit warning, and hiding the title area. Shared static helpers start a
 * fresh activity, read the application, fetch the latest alert dialog, and click a button and then
 * drain the main looper; UpdateTest imports them.
 */
package com.raltetix.news.hengyangribao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.hengyangribao.AheadNews2Application;
import com.raltetix.news.hengyangribao.R;
import com.raltetix.news.hengyangribao.fragment.home.HeangYangMainActivity;
import com.raltetix.news.hengyangribao.fragment.home.HomeColumnFragment;
import com.raltetix.news.hengyangribao.fragment.mine.MineFragment;
import com.raltetix.news.hengyangribao.fragment.news.NewsFragment;
import com.raltetix.news.hengyangribao.fragment.tab.ColumnSubscribeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TransactionMainTabActTest {

	// 主题色 #c8161d；状态栏按0.2向黑色加深
	static final int THEME = Color.parseColor("#c8161d");
	/**
	 * THEME's channels times 0.8, rounded: 200→160, 22→18, 29→23.
	 */
	static final int THEME_BAR = Color.rgb(160, 18, 23);

	static TransactionMainTabAct start() {
		return Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
	}

	static AheadNews2Application app() {
		return (AheadNews2Application) RuntimeEnvironment.getApplication();
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String latestMessage() {
		// String.valueOf turns a null dialog message into "null", so the assertions compare
		// readable text.
		return String.valueOf(shadowOf(latestDialog()).getMessage());
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs work the click handler posted, such as a follow-up dialog or a started
		// activity, before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private field by reflection; only fields declared on the object's own class are
	 * found, not inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Checks that the pager is on page selected, and that only that tab has the theme label colour
	 * and theme icon tint while the others are grey #777777 with no filter. It then checks the
	 * status bar colour and icon shade.
	 */
	private static void assertSelected(TransactionMainTabAct act, int selected, int statusBar, boolean darkFont) {
		ImageView[] icons = {act.mIv0, act.mIv1, act.mIv3, act.mIv4, act.mIv5};
		TextView[] labels = {act.mTv0, act.mTv1, act.mTv3, act.mTv4, act.mTv5};
		assertEquals(selected, ((ViewPager) act.findViewById(R.id.viewpager)).getCurrentItem());
		for (int i = 0; i < icons.length; i++) {
			assertEquals("label " + i, i == selected ? THEME : Color.parseColor("#777777"), labels[i].getCurrentTextColor());
			assertEquals("icon " + i, i == selected ? new PorterDuffColorFilter(THEME, PorterDuff.Mode.SRC_ATOP) : null, icons[i].getColorFilter());
		}
		assertEquals(statusBar, act.getWindow().getStatusBarColor());
		assertEquals(darkFont, (act.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
	}

	@Test
	public void startShowsFivePagesWithTheFirstSelected() {
		TransactionMainTabAct act = start();
		// Page order matches tab order, so index i here is tab i in assertSelected.
		Class<?>[] pages = {HeangYangMainActivity.class, NewsFragment.class, HomeColumnFragment.class, ColumnSubscribeFragment.class, MineFragment.class};
		assertEquals(pages.length, ((ViewPager) act.findViewById(R.id.viewpager)).getAdapter().getCount());
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], act.fragments.get(i).getClass());
		}
		assertSelected(act, 0, THEME_BAR, false);
		// The first start stores isFirstInstall as 1, which later starts read to skip the
		// notification question.
		assertEquals(1, act.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getInt("isFirstInstall", 0));
		assertNull(latestDialog());
	}

	@Test
	public void tappingATabMovesThePagerAndTheColours() {
		TransactionMainTabAct act = start();
		int[] tabs = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab3, R.id.main_tabf, R.id.main_tabv};
		// Visits every tab and ends back on page 0, so each colour change is also undone.
		for (int index : new int[]{2, 3, 4, 1, 0}) {
			act.findViewById(tabs[index]).performClick();
			// 我的页：白色状态栏、深色图标
			assertSelected(act, index, index == 4 ? Color.rgb(204, 204, 204) : THEME_BAR, index == 4);
		}
		// 标题栏只下移一次状态栏的高度
		int barHeight = act.getResources().getDimensionPixelSize(act.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		assertTrue(barHeight > 0);
		// After five tab switches the top padding still equals a single status bar height, so
		// top_view must start with zero top padding.
		assertEquals(barHeight, act.findViewById(R.id.top_view).getPaddingTop());
		// 不能靠滑动翻页
		assertFalse(act.findViewById(R.id.viewpager).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void broadcastSwitchesTabAndClassify() throws Exception {
		TransactionMainTabAct act = start();
		Object home = field(act, "homeFragment");
		for (int tabIndex : new int[]{3, 5}) {
			// Asks for tab 3, the fourth page, then tab 5, one past the last index 4, with
			// classify 7 and then 9.
			act.sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("msg", 0).putExtra("tabIndex", tabIndex).putExtra("classifyid", tabIndex + 4));
			// The receiver runs on the main looper, so the looper is idled before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			// 超出页数的tabIndex被丢弃
			assertSelected(act, 3, THEME_BAR, false);
			// 本构建的分页里没有HomeFragment，分类不传给未显示的页面
			assertEquals(0, field(home, "classify"));
		}
	}

	@Test
	public void noNetworkAsksToOpenSettings() {
		// With no active network, start shows the no-network dialog.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		TransactionMainTabAct act = start();
		assertEquals(act.getString(R.string.no_net), latestMessage());
		AlertDialog dialog = latestDialog();
		// Negative closes the dialog without starting anything.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(act).getNextStartedActivity());

		// Showing the same dialog again lets the positive button be tested too; it opens the
		// wireless settings.
		dialog.show();
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
	}

	@Test
	public void firstStartWithNotificationsOffAsksOnce() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
		// The server fields are set before start, so the update offer can follow the notification
		// question.
		app().appVersion = "99";
		app().appUpdateInfo = "新版本";
		TransactionMainTabAct act = start();
		String ask = act.getString(R.string.whether_to_open_notification_permission);
		assertEquals(ask, latestMessage());
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(act).getNextStartedActivity();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals(act.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
		// After the positive answer no update offer appears, so the question is still the latest
		// dialog.
		assertEquals(ask, latestMessage());

		// 以后启动不再询问，直接检查更新
		start();
		// The second start sees isFirstInstall already set to 1 by the first.
		assertEquals("新版本", latestMessage());

		// 首次启动时取消：检查更新
		act.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().putInt("isFirstInstall", 0).commit();
		start();
		assertEquals(ask, latestMessage());
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		// The negative answer moves on to the update check, whose dialog shows appUpdateInfo.
		assertEquals("新版本", latestMessage());
	}

	@Test
	public void firstBackPressWarnsAndStays() {
		TransactionMainTabAct act = start();
		// true means the first back press was consumed and only showed the exit toast.
		assertTrue(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(act.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// 第二次按下时结束所有打开的界面（其后的System.exit不在测试中执行）
		TransactionMainTabAct other = start();
		app().clearActivityList();
		assertTrue(act.isFinishing() && other.isFinishing());
	}

	@Test
	public void titleHidesAndShowsTogether() {
		TransactionMainTabAct act = start();
		// The bottom bar, top view and divider line hide and show together.
		act.titleGone();
		for (int id : new int[]{R.id.home_bottom, R.id.top_view, R.id.line_main}) {
			assertEquals(View.GONE, act.findViewById(id).getVisibility());
		}
		act.titleVisible();
		for (int id : new int[]{R.id.home_bottom, R.id.top_view, R.id.line_main}) {
			assertEquals(View.VISIBLE, act.findViewById(id).getVisibility());
		}
	}
}
