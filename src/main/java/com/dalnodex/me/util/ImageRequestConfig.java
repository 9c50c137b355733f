/*
 * Disk image cache whose files live in AppSettings.getPicDir(), which also creates that directory.
 */
package com.dalnodex.me.util;

import com.dangdang.zframework.network.image.cache.DiskImageCache;

/**
 * 图片磁盘缓存, 缓存目录为图片目录
 */
public final class ImageRequestConfig extends DiskImageCache {

	@Override
	public final String getCacheDir() {
		return AppSettings.getPicDir();
	}
}
