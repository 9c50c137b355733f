// Stand-in for the Weibo SDK's request runner: a machine that can't reach Weibo, so every request fails.
package com.dangdang.ddsharesdk.sina;

import android.content.Context;

public class HttpRequest {

    public HttpRequest(WeiboSdk weibo) {
    }

    public void request(Context context, String url, RequestParams params, String method,
            RequestListener listener) {
        // Never sends; always fails.
        listener.onError(new WeiboException("cannot reach Weibo: " + method + " " + url));
    }
}
