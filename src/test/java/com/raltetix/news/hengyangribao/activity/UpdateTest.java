/*
 * Tests the update path end to end. It covers the version comparison that decides whether an
 * update is offered, the dialog that starts DownLoadService with the server URL, and the service
 * downloading from a local HTTP server and asking for install permission. It also covers the
 * result handler that opens the stored APK, using helpers imported from TransactionMainTabActTest.
 */
package com.raltetix.news.hengyangribao.activity;

import static com.raltetix.news.hengyangribao.activity.TransactionMainTabActTest.app;
import static com.raltetix.news.hengyangribao.activity.TransactionMainTabActTest.click;
import static com.raltetix.news.hengyangribao.activity.TransactionMainTabActTest.latestDialog;
import static com.raltetix.news.hengyangribao.activity.TransactionMainTabActTest.latestMessage;
import static com.raltetix.news.hengyangribao.activity.TransactionMainTabActTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.raltetix.news.hengyangribao.requestnet.download.DownLoadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void newerServerVersionOffersTheUpdate() {
		TransactionMainTabAct act = start();
		// The text holds a literal backslash-n, which the dialog shows as a real line break.
		app().appUpdateInfo = "修复问题\\n优化体验";
		app().appUrl = "http://example.invalid/app.apk";
		// Neither 1.9 nor 0.10 counts as newer than the installed version while 1.10 does, so
		// version parts compare as numbers (10 > 9), not as text, where "1.10" sorts before "1.9".
		for (String notNewer : new String[]{"1.9", "0.10"}) {
			app().appVersion = notNewer;
			act.gotoUpdate();
			assertNull(notNewer, latestDialog());
		}
		app().appVersion = "1.10";
		act.gotoUpdate();
		assertEquals("修复问题\n优化体验", latestMessage());
		AlertDialog dialog = latestDialog();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// Cancelling starts no service.
		assertNull(shadowOf(act.getApplication()).getNextStartedService());

		dialog.show();
		// Confirming starts DownLoadService with appUrl in its url extra.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent service = shadowOf(act.getApplication()).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		assertEquals(app().appUrl, service.getStringExtra("url"));
	}

	// 运行下载服务直到它自行停止
	private static void download(String url) throws Exception {
		// startCommand runs onStartCommand, which enters the foreground and starts the worker
		// thread.
		ShadowService service = shadowOf(Robolectric.buildService(DownLoadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1).get());
		assertTrue(service.getLastForegroundNotification() != null);
		// Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper each time so the
		// posted result can run and call stopSelf.
		for (int i = 0; i < 200 && !service.isStoppedBySelf(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(service.isStoppedBySelf());
	}

	@Test
	public void downloadSavesTheApkAndAsksForInstallPermission() throws Exception {
		TransactionMainTabAct act = start();
		final byte[] apk = "PK apk bytes".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// No context matches /missing.apk, so the server answers 404 and the service stores
			// nothing and asks nothing.
			download(base + "/missing.apk");
			assertEquals("", act.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("PREF_KEY_INSTALL_APK_UIL", ""));
			assertNull(shadowOf(act).getNextStartedActivityForResult());
			download(base + "/app.apk");
		} finally {
			server.stop(0);
		}
		String path = act.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("PREF_KEY_INSTALL_APK_UIL", "");
		// The stored path points to a file that holds exactly the bytes the server sent.
		assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		// 0x55 is the request code the main screen's result handler checks.
		assertEquals(0x55, asked.requestCode);
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
		assertEquals(Uri.parse("package:" + act.getPackageName()), asked.intent.getData());
	}

	@Test
	public void allowedInstallOpensTheStoredApk() throws Exception {
		TransactionMainTabAct act = start();
		// An allowed result before any path is stored must start nothing.
		act.onActivityResult(0x55, Activity.RESULT_OK, null);
		File apk = new File(act.getFilesDir(), "download/update.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		act.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().putString("PREF_KEY_INSTALL_APK_UIL", apk.getPath()).commit();
		// A cancelled result is ignored even though a path is now stored.
		act.onActivityResult(0x55, Activity.RESULT_CANCELED, null);
		// A different request code, 0x56, is ignored.
		act.onActivityResult(0x56, Activity.RESULT_OK, null);
		// None of the three results above started an activity.
		assertNull(shadowOf(act).getNextStartedActivity());

		act.onActivityResult(0x55, Activity.RESULT_OK, null);
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The APK is shared as a content URI under the app's provider authority, where
		// files/download/update.apk appears as /download/update.apk.
		assertEquals(Uri.parse("content://com.raltetix.news.hengyangribao.provider/download/update.apk"), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The flags are exactly the read-URI grant.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
	}
}
