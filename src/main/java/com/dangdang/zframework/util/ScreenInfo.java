/*
 * Holds a lazily created singleton that records the screen's pixel width, height and density from
 * the application context on first request, then serves those cached values. Separate static
 * helpers report external storage free and total bytes, returning -1 when storage is not mounted,
 * and count CPU entries under sysfs.
 */
package com.dangdang.zframework.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

public final class ScreenInfo {

	private int screenWidth = 0;

	private int screenHeight = 0;

	private float density = 0;

	private static ScreenInfo instance;

	private Context appContext;

	private ScreenInfo() {
	}

	/**
	 * Only the first call's context is used; later calls return the cached instance and ignore the
	 * argument.
	 */
	public static synchronized ScreenInfo getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenInfo();
			if (context == null) throw new RuntimeException("context is null");
			if (instance.appContext == null) {
				instance.appContext = context.getApplicationContext();
				// The cast needs getApplicationContext to return an Application; metrics are read
				// once, so later rotation does not update them.
				DisplayMetrics dm = ((Application) instance.appContext).getResources().getDisplayMetrics();
				instance.screenWidth = dm.widthPixels;
				instance.screenHeight = dm.heightPixels;
				instance.density = dm.density;
			}

		}
		return instance;
	}

	public final int getWidth() {
		return screenWidth;
	}

	public final int getHeight() {
		return screenHeight;
	}


	public static long getAvailableStorageBytes() {
		// Stays -1 when external storage is not mounted or StatFs fails.
		long availableBytes = -1;

		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());


				long blockCount = stat.getAvailableBlocks();
				long blockSize = stat.getBlockSize();

				// Available blocks times block size, e.g. 1000 blocks of 4096 bytes give 4096000.
				availableBytes = blockCount * blockSize;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return availableBytes;
	}

	public static long getTotalStorageBytes() {
		long totalBytes = -1;
		long totalBlocks = 0;

		long blockSize = 0;
		// Unlike the method above, a StatFs failure here leaves both factors 0, so the result is 0
		// rather than -1.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				blockSize = stat.getBlockSize();


				totalBlocks = stat.getBlockCount();
			} catch (Exception e) {
				e.printStackTrace();
			}

			totalBytes = totalBlocks * blockSize;
		}

		return totalBytes;
	}

	// 统计 /sys/devices/system/cpu/ 下的cpu目录数，出错时返回1
	public static int getCpuCount() {
		int cpuCount = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFileFilter());
			// If listFiles returns null, reading length throws and the empty catch keeps the
			// default 1.
			cpuCount = files.length;
		} catch (Exception e) {

		}
		return cpuCount;
	}
}
