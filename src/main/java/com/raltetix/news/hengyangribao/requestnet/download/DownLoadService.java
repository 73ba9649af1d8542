/*
 * Runs as a foreground service that downloads the APK named by the "url" extra on a worker thread,
 * then returns to the main thread. There it stores the file path in preferences and asks the
 * registered main screen to open the unknown-sources permission page. The service stops itself
 * after each attempt, whether or not the download succeeded.
 */
package com.raltetix.news.hengyangribao.requestnet.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.raltetix.news.hengyangribao.AheadNews2Application;
import com.raltetix.news.hengyangribao.R;
import com.raltetix.news.hengyangribao.util.ErrorLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 前台下载新版本APK，下载完成后请用户允许安装本应用的更新
 */
public class DownLoadService extends Service {

	private static final String CHANNEL_ID = "download";
	// TransactionMainTabAct.onActivityResult 等待的请求码
	private static final int INSTALL_REQUEST_CODE = 0x55;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Creating the channel again on each start is allowed, and Android 8 and later require a
		// channel before startForeground.
		getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.icon_home_selected)
				.setContentTitle(getString(R.string.downloading))
				.build();
		// Enters the foreground immediately with notification id 1, before the slow download
		// begins.
		startForeground(1, notification);

		final String url = intent.getStringExtra("url");
		// Lets the worker thread hand its result back to the main thread, where the preference
		// write and activity start happen.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because the network read blocks; null means the
				// download failed.
				final File apk = download(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 主界面已销毁时无法接收授权结果，不再询问
						Activity mainActivity = AheadNews2Application.getInstance().mainActivity;
						if (apk != null && mainActivity != null) {
							// commit writes synchronously, so the path is stored before the
							// permission screen can return a result that reads it.
							getSharedPreferences("PrefsFile", MODE_PRIVATE).edit().putString("PREF_KEY_INSTALL_APK_UIL", apk.getAbsolutePath()).commit();
							Intent install = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
							mainActivity.startActivityForResult(install, INSTALL_REQUEST_CODE);
						}
						// Called on every outcome, including failure or a missing main screen, so
						// the foreground notification never lingers.
						stopSelf();
					}
				});
			}
		}).start();
		// If the process is killed, the system does not restart the download.
		return START_NOT_STICKY;
	}

	// 下载到应用自己的文件目录，失败时记录并返回null
	private File download(String url) {
		// Every download overwrites the same files/download/update.apk, so only the latest APK is
		// kept.
		File apk = new File(new File(getFilesDir(), "download"), "update.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200, such as 404, becomes an IOException and takes the
				// same logged-null path as a network error.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
				}
				apk.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
				}
			} finally {
				connection.disconnect();
			}
			return apk;
		} catch (Exception e) {
			ErrorLogUtil.log("DownLoadService", e.getMessage());
			return null;
		}
	}
}
