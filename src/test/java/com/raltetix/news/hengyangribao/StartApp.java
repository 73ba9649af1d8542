/*
 * Launches the activity the package manager reports as the app's launcher under Robolectric. It
 * then prints the five tab labels, the selected tab index with its label, and the class of the
 * current pager page, and saves a rendering of the whole window to target/screen.png. It asserts
 * nothing; its output is meant to be read by hand.
 */
package com.raltetix.news.hengyangribao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric as Android does: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolves the launcher class by name from the launch intent, so the run follows whichever
		// activity the manifest declares as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives create, start, post-create, resume and visible, so the views exist and are
		// laid out before they are read and drawn.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		int[] labels = {R.id.transaction_main_tab0_tv, R.id.transaction_main_tab1_tv, R.id.transaction_main_tab3_tv, R.id.transaction_main_tv4, R.id.transaction_main_tv5};
		StringBuilder tabs = new StringBuilder();
		for (int id : labels) {
			tabs.append(((TextView) activity.findViewById(id)).getText()).append(' ');
		}
		ViewPager pager = activity.findViewById(R.id.viewpager);
		// tabHostId indexes labels directly, so it must lie between 0 and 4.
		int selected = ((AheadNews2Application) app).tabHostId;
		System.out.println("tabs: " + tabs.toString().trim());
		System.out.println("selected tab: " + selected + " (" + ((TextView) activity.findViewById(labels[selected])).getText() + ")");
		System.out.println("page: " + ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass().getName());

		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes the draw call below render real pixels into this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
