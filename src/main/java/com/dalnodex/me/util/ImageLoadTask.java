package com.dalnodex.me.util;

import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.Vector;

/**
 * Runs on the worker pool. It merges duplicate requests for the same url + suffix so only one disk
 * or network load happens per key.
 */
final class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String url;
	final Object tag;
	final ImageCallback callback;
	final String suffix;

	ImageLoadTask(ImageLoader loader, String url, String suffix, ImageCallback callback, Object tag) {
		this.loader = loader;
		this.url = url;
		this.suffix = suffix;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public final void run() {
		// The task runs under the map's lock, as the handler's delivery does, so no two tasks load
		// one key and no callback joins a list that was already delivered.
		synchronized (loader.pendingCallbacks) {
			Vector<ImageCallback> callbacks = loader.pendingCallbacks.get(url + suffix);
			if (callbacks != null) {
				// 如果key已经存在则说明这张图片正在加载
				// 多个请求的时候可能调用同一个callback，所以要判断存在否.
				if (!callbacks.contains(callback)) {
					callbacks.add(callback);
				}
			} else {
				// 如果不存在，则先查磁盘缓存，没有再开启下载
				callbacks = new Vector<ImageCallback>();
				callbacks.add(callback);
				// The list is registered before loading starts so that later tasks for the same key
				// attach to it instead of loading again.
				loader.pendingCallbacks.put(url + suffix, callbacks);
				// The disk cache is keyed by url alone and holds the unscaled image, so one download
				// serves every suffix.
				Drawable drawable = loader.diskCache.get(url);
				if (drawable == null) {
					loader.load(url, suffix, tag);
				} else {
					Drawable scaled = loader.scaleDrawable(suffix, drawable);
					if (scaled != null) {
						loader.memoryCache.putDrawable(url + suffix, scaled);
					}
					Message msg = Message.obtain();
					ImageResult result = new ImageResult();
					result.key = url + suffix;
					result.drawable = scaled;
					msg.what = 1;
					msg.obj = result;
					loader.handler.sendMessage(msg);
				}
			}
		}
	}
}
