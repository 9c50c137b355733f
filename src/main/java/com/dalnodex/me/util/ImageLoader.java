/*
 * Loads images by url through three tiers: a memory cache keyed by url plus size suffix, a disk
 * cache keyed by url, then a network request. A memory miss runs an ImageLoadTask on a pool of
 * three threads, which gathers callbacks per key in pendingCallbacks and either posts a disk hit
 * or starts a request. ImageResponseCallback caches the network result and posts it as well, and
 * LoaderHandler calls every waiting callback and clears the key. Images are scaled to the dp size
 * tied to their suffix before they enter memory.
 */
package com.dalnodex.me.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.image.cache.DiskImageCache;
import com.dangdang.zframework.network.image.cache.DrawableCache;
import com.dangdang.zframework.network.image.cache.DrawableStore;
import com.dangdang.zframework.network.image.cache.SoftMemoryCache;
import com.dangdang.zframework.network.request.RequestManager;
import com.dangdang.zframework.network.request.SimpleRequest;
import com.dangdang.zframework.util.ToastUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	private static volatile ImageLoader instance;

	private Context appContext;
	/**
	 * 网络请求管理器
	 */
	RequestManager requestManager = null;
	/**
	 * 请求执行线程池
	 */
	private ExecutorService executor;
	/**
	 * 图片缓存
	 */
	DrawableCache memoryCache;

	DrawableStore diskCache;

	/**
	 * 等待回调
	 */
	Map<String, Vector<ImageCallback>> pendingCallbacks;
	/**
	 * 消息处理器
	 */
	Handler handler;
	private boolean initialized = false;

	private ImageLoader(Context context) {
		this.appContext = context.getApplicationContext();
		this.requestManager = BaseApplication.getInstance().getNetworkManager();
		// A scheduled pool used only through execute, so it acts as a fixed pool of three threads.
		this.executor = Executors.newScheduledThreadPool(3);
		this.memoryCache = new SoftMemoryCache();
		this.diskCache = new DiskImageCache();
		// 带锁的map
		this.pendingCallbacks = new Hashtable<String, Vector<ImageCallback>>();
		// Built with the calling thread's looper, so the first getInstance call decides which
		// thread runs the callbacks, and that thread needs a looper.
		this.handler = new LoaderHandler(this);
		// Maps a suffix to a target width and height in dp for scaleDrawable; a suffix not listed
		// leaves the image unscaled.
		sizeTable = new HashMap<String, int[]>();
		sizeTable.put("a", new int[] { 68, 90 });
		sizeTable.put("b", new int[] { 93, 124 });
		sizeTable.put("c", new int[] { 150, 200 });
		sizeTable.put("d", new int[] { 100, 100 });
		sizeTable.put("e", new int[] { 66, 88 });
		sizeTable.put("f", new int[] { 54, 72 });
		sizeTable.put("g", new int[] { 69, 91 });
		sizeTable.put("aa", new int[] { 105, 105 });
		sizeTable.put("ab", new int[] { 90, 90 });
	}

	private HashMap<String, int[]> sizeTable;

	/**
	 * Synchronized lazy creation; only the context from the first call is kept.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * On a memory hit the drawable is returned and the callback is not called; on a miss it
	 * returns null and the callback receives the result later. An empty url returns null and never
	 * calls back.
	 */
	public final Drawable load(String url, String suffix, ImageCallback callback, Object tag) {
		if (TextUtils.isEmpty(url))
			return null;
		Drawable drawable = this.memoryCache.getDrawable(url + suffix);
		if (drawable == null) {
			// 通过线程池开启线程执行
			executor.execute(new ImageLoadTask(this, url, suffix, callback, tag));
			return null;
		}
		return drawable;
	}

	/**
	 * 从网络请求图片, 结果由ImageResponseCallback处理
	 */
	void load(String url, String suffix, Object tag) {
		// Called by ImageLoadTask after a disk miss while it holds pendingCallbacks; the request
		// carries the caller's tag so cancelByTag can drop it.
		ImageResponseCallback callback = new ImageResponseCallback(this, suffix);
		SimpleRequest request = new SimpleRequest(callback);
		request.setMethod(HttpMethod.GET);
		request.setUrl(url);
		requestManager.add(request, tag);
	}

	/**
	 * shutdown lets queued tasks finish but does not wait for them; clearing the singleton makes
	 * the next getInstance build a fresh loader.
	 */
	public static void destroy() {
		if (instance != null) {
			try {
				if (instance.executor != null) {
					instance.executor.shutdown();
				}
			} catch (Exception e) {
				Logger.d(e.toString());
			}
			instance = null;
		}
	}

	/**
	 * A null argument keeps the current cache, so one tier can be replaced alone.
	 */
	public final void setCaches(DrawableCache memoryCache, DrawableStore diskCache) {
		if (memoryCache != null) {
			this.memoryCache = memoryCache;
		}
		if (diskCache != null) {
			this.diskCache = diskCache;
		}
	}

	/**
	 * Removes the waiting callbacks for each key the request manager reports as cancelled, so
	 * those callers are never called back.
	 */
	public final void cancelByTag(Object tag) {
		if (requestManager != null) {
			for (String key : requestManager.cancel(tag)) {
				pendingCallbacks.remove(key);
			}
		}
	}

	/**
	 * Cancels requests, forgets waiting callbacks and empties the memory cache; the disk cache is
	 * kept.
	 */
	public final void clearAll() {
		if (requestManager != null) {
			requestManager.cancelAll();
		}
		if (pendingCallbacks != null) {
			pendingCallbacks.clear();
		}
		if (memoryCache != null) {
			memoryCache.clear();
		}
	}

	/**
	 * Returns the drawable unchanged when the suffix is unknown or its intrinsic size already
	 * equals the table numbers, a new scaled BitmapDrawable otherwise, and null if anything
	 * throws, including a non-bitmap drawable or running out of memory. Example: suffix d targets
	 * 100 x 100 dp; if dipToPx gives 150 px and the bitmap is 300 x 200, the scale is 0.5 by 0.75.
	 * The source bitmap is recycled afterwards.
	 */
	Drawable scaleDrawable(String suffix, Drawable drawable) {
		try {
			int[] size = sizeTable.get(suffix);
			if (size != null) {
				int w = size[0];
				int h = size[1];
				int drawW = drawable.getIntrinsicWidth();
				int drawH = drawable.getIntrinsicHeight();
				if (drawW != w || drawH != h) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					// 创建操作图片用的matrix对象
					Matrix matrix = new Matrix();
					// 缩放图片动作
					int dw = ToastUtil.dipToPx(appContext, w);
					int dh = ToastUtil.dipToPx(appContext, h);
					matrix.postScale(dw * 1.0f / bitmap.getWidth(), dh * 1.0f / bitmap.getHeight());
					Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					drawable = new BitmapDrawable(scaledBitmap);
					bitmap.recycle();
				}
			}
			return drawable;
		} catch (Exception e) {
			Logger.d(e.toString());
		} catch (OutOfMemoryError e) {
			Logger.d(e.toString());
		}
		return null;
	}
}
