package com.dalnodex.me.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

/**
 * Handles the network result for one url + suffix request and always posts a what=1 message, so
 * the waiters are released on both success and failure.
 */
final class ImageResponseCallback implements ResponseCallback {
	final ImageLoader loader;
	private String suffix;

	public ImageResponseCallback(ImageLoader loader, String suffix) {
		this.loader = loader;
		this.suffix = suffix;
		if (this.suffix == null) {
			// A null suffix becomes the text "null" so the keys here match the keys built in
			// ImageLoader.load and ImageLoadTask, where url + null gives that text.
			this.suffix = "null";
		}
	}

	@Override
	public final void onFailure(NetworkResponse response) {
		Message msg = Message.obtain();
		ImageResult result = new ImageResult();
		// 网络错误的时候, drawable为null
		result.key = response.url + suffix;
		result.drawable = null;
		msg.obj = result;
		msg.what = 1;
		loader.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(Object data, NetworkResponse response) {
		Bitmap bitmap = (Bitmap) data;
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// 在硬盘存储
		loader.diskCache.put(response.url, drawable);
		// 按后缀缩放drawable
		Drawable scaled = loader.scaleDrawable(suffix, drawable);
		// 在内存缓存中存储
		loader.memoryCache.putDrawable(response.url + suffix, scaled);
		// 异步交给UI完成
		Message msg = Message.obtain();
		ImageResult result = new ImageResult();
		result.key = response.url + suffix;
		result.drawable = scaled;
		msg.obj = result;
		msg.what = 1;
		loader.handler.sendMessage(msg);
	}
}
