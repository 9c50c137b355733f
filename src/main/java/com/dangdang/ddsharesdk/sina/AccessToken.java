package com.dangdang.ddsharesdk.sina;

/**
 * Keeps the token as url and the app secret as tag, exactly as given; the expiry is the timestamp.
 */
public final class AccessToken extends BaseRequest {

	public AccessToken(String url, String tag) {
		super(url, tag);
	}

	public final String getToken() {
		return getUrl();
	}

	public final void setExpiresIn(long expiresIn) {
		setTimestamp(expiresIn);
	}
}
