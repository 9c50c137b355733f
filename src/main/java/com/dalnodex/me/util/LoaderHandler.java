/*
 * Delivers each ImageResult sent with what 1 to every callback waiting under its key, then removes
 * the key. It holds the loader only weakly, so messages that arrive after the loader is collected
 * are dropped.
 */
package com.dalnodex.me.util;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 消息处理器, 处理UI回调任务
 */
final class LoaderHandler extends Handler {
	private final WeakReference<ImageLoader> loaderRef;

	LoaderHandler(ImageLoader loader) {
		loaderRef = new WeakReference<ImageLoader>(loader);
	}

	@Override
	public final void handleMessage(Message msg) {
		ImageLoader loader = loaderRef.get();
		if (loader == null) {
			return;
		}
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 1:
				// 如果是获取数据完成
				ImageResult result = (ImageResult) msg.obj;
				if (result != null) {
					// key为url加后缀
					if (result.key != null) {
						// Delivered under the map's lock, which the load tasks take too.
						synchronized (loader.pendingCallbacks) {
							// An exception from one callback skips the callbacks after it, but the
							// key is still removed.
							try {
								// 获取所有等待callback列表
								for (ImageCallback callback : loader.pendingCallbacks.get(result.key)) {
									// 回调
									callback.onImageLoaded(result.key, result.drawable);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 移除key
							loader.pendingCallbacks.remove(result.key);
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}
}
