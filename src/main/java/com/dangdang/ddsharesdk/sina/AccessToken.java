/*
 * A request type with nothing of its own; BaseRequest keeps the URL and tag.
 */
package com.dangdang.ddsharesdk.sina;

public final class AccessToken extends BaseRequest {

	public AccessToken(String url, String tag) {
		super(url, tag);
	}
}
