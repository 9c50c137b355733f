/*
 * Supplies fixed HTTP protocol and byte data type, plus overridable defaults of FILE storage and
 * resumable, leaving URL, method and body to subclasses.
 */
package com.dangdang.zframework.network.download;

import com.dangdang.zframework.network.DataType;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.Protocol;

public abstract class AbstractDownloadRequest implements DownloadRequest {

	@Override
	public final Protocol getProtocol() {
		return Protocol.HTTP;
	}

	@Override
	public StorageType getStorageType() {
		return StorageType.FILE;
	}

	@Override
	public final DataType getDataType() {
		return DataType.BYTE;
	}

	@Override
	public final String getUrlWithParams() {
		String url;
		url = getUrl();
		// For POST the body is appended to the URL with no separator, so it must bring its own "?"
		// or "&".
		if (getMethod() == HttpMethod.POST) {
			url += getBody();
		}
		return url;
	}

	@Override
	public boolean isResumable() {
		return true;
	}
}
