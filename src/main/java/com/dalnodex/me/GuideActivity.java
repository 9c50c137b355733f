/*
 * Splash screen that picks a background image by a channel number read from the manifest
 * meta-data. After creation it posts a delayed message to a GuideHandler and starts a GuideThread,
 * both given this activity. The two volatile flags, set through the static mark methods, and
 * startMainActivity, which opens MainActivity and closes this screen, are exposed as static
 * helpers that take the activity. copySkinApk copies the bundled skin package to external storage.
 * Every key press is swallowed while the screen is shown.
 */
package com.dalnodex.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dangdang.zframework.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GuideActivity extends Activity {

	Handler splashHandler;
	String tag;

	/**
	 * Volatile, so a write made on one thread is seen by reads on another.
	 */
	volatile boolean timeoutReached = false;
	volatile boolean skinReady = false;

	static boolean markTimeoutReached(GuideActivity activity) {
		activity.timeoutReached = true;
		return true;
	}

	static boolean markSkinReady(GuideActivity activity) {
		activity.skinReady = true;
		return true;
	}

	static void startMainActivity(GuideActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	/**
	 * Returns 0 when the meta-data entry is absent or the lookup throws, including when the
	 * manifest has no meta-data bundle at all.
	 */
	private int getChannelId() {
		int channel = 0;
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			channel = ai.metaData.getInt("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public final void copySkinApk() {
		FileOutputStream fos = null;
		File skinFile = null;
		try {
			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/data/"
					+ getPackageName()
					+ "/skin";
			skinFile = new File(dirPath);
			if (!skinFile.exists() || !skinFile.isDirectory()) {
				skinFile.mkdirs();
			}
			skinFile = new File(dirPath, "skin.apk");
			InputStream is = this.getResources().getAssets().open("skin.apk");
			// An existing non-empty file is kept, so the asset is copied only when the file is
			// missing or empty.
			if (skinFile.exists() && skinFile.length() > 0) {
				return;
			}
			skinFile.createNewFile();
			fos = new FileOutputStream(skinFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
		} catch (Exception e) {
			// A failed copy deletes the partial file; otherwise its non-zero length would make the
			// next call skip the copy.
			e.printStackTrace();
			if (skinFile != null && skinFile.exists() && skinFile.isFile()) {
				skinFile.delete();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		ImageView view = (ImageView) findViewById(R.id.sun);
		int channel = getChannelId();
		// Channel 51024 stretches its own image to the view's bounds; every other channel crops
		// the default image to fill.
		if (channel == 51024) {
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(R.drawable.guide_360_bg);
		} else {
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(R.drawable.guide_bg);
		}

		tag = getClass().getName();
		splashHandler = new GuideHandler(this);
		// Message 0 reaches the handler 3000 ms after creation.
		splashHandler.sendEmptyMessageDelayed(0, 3000);

		Thread thread = new GuideThread(this);
		thread.start();
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截所有按键
		return true;
	}

}
