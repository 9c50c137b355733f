/*
 * No-argument callback DownloadFile invokes when opening, seeking or writing fails.
 */
package com.dangdang.zframework.network.download;

public interface ErrorListener {
	public void onError();
}
